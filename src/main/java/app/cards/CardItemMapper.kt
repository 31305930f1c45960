package app.cards

import consentui.Section

/** A tab's cards as list rows: a section gives its title, if any, then its items. */
object CardItemMapper {
    fun map(cards: List<*>): List<*> = cards.flatMap { card ->
        if (card is Section) listOfNotNull(card.title) + card.items else listOf(card)
    }
}
