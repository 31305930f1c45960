/*
 * Builds a consent panel as a vertical stack with two parts: a scrolling area and a fixed area
 * below it. The scrolling area holds the header row, logo, title, message, read-more text, links,
 * category cards and an optional filler. The fixed area holds a divider, a toggle row, the button
 * rows and a footer text. Everything is built once in init from the view model's current `.value`
 * snapshots and is not observed afterwards in this class. onMeasure caps the panel's height.
 * onLayout shows the divider only when the scrolling content overflows. Expanding a category card
 * scrolls the scroll view through onExpandedCardListener.
 */
package app.ui.consent

import app.R
import accessibility.markAsHeading
import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import app.actions.FunctionAdapter
import app.consent8.IdleState
import app.consent8.LogoAlignment
import app.consent8.LogoSettings
import app.statemap.StateChecks
import app.statemap.StateConstants
import app.statemap.ViewModelClickListener
import cards.BidMachineAdapter
import cards.CardItem
import cards.CategoryCardItem
import cards.Logger2
import cards.SessionHolder
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import dimens.dpToPx
import dimens.dpToPxF
import layout.buildWrappedLayout
import theme.UCThemeData as ThemeData
import ui.ClickHandler
import ui.banner.StyledTextView

/**
 * maxHeight is compared directly with MeasureSpec sizes in onMeasure, so it is treated as pixels.
 * A value of 0 or less means no cap.
 */
class ConsentPanelView internal constructor(
  context: Context,
  theme: ThemeData,
  maxHeight: Float,
  viewModel: FirstLayerViewModel
) : LinearLayoutCompat(context, null) {

  /**
   * 8 dp converted to pixels for the current density. It is used as the vertical gap around
   * category entries.
   */
  private val spacing by lazy { 8.dpToPx(context) }
  private val scrollView by lazy { NestedScrollView(context) }
  /**
   * Holds every scrolling child. It is the only direct child of scrollView, as NestedScrollView
   * requires.
   */
  private val contentLayout by lazy {
    LinearLayoutCompat(context).apply { orientation = VERTICAL }
  }
  /**
   * Assigned in init after the scroll content is built, and read in onLayout, so it must be set
   * before the first layout pass.
   */
  private val divider: View
  private val maxHeightPx = maxHeight

  init {
    orientation = VERTICAL

    // The weight of 1 with WRAP_CONTENT height lets the scroll view shrink to whatever height is
    // left once onMeasure caps the panel. The views added later directly to this layout (divider,
    // toggle, buttons, footer) then stay visible below it instead of scrolling.
    addView(scrollView, LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 1F))
    scrollView.addView(contentLayout, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

    val linksItem = viewModel.linkSet.value
    val settings = viewModel.layerSettings
    val title = settings.b.title
    val ariaLabels = viewModel.ariaLabels
    val colorPalette = theme.colorPalette

    // Picks the header row. A title gives a clickable row with the title and an arrow icon.
    // Otherwise a closable setting gives a close icon. Otherwise no header row is added.
    if (title != null) {
      val titleRow = LinearLayoutCompat(contentLayout.context).apply {
        orientation = HORIZONTAL

        val outValue = TypedValue()
        // Resolves the theme's selectable background so the whole row shows touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)

        val pad = resources.getDimensionPixelOffset(2131166235)
        setPaddingRelative(pad, pad, pad, pad)

        setOnClickListener(ViewModelClickListener(viewModel, 0))
      }

      val titleText = UCTextView(contentLayout.context).apply {
        text = settings.b.title
        UCTextView.v(this, theme, false, false, false, true, 14)
        includeFontPadding = false
        // Only an explicit true underlines the title. Null counts as false.
        if (viewModel.resolveActiveLogo().underlineLinks == true) {
          paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
      }
      titleRow.addView(titleText, LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

      val backIcon =
        AppCompatResources.getDrawable(contentLayout.context, 2131231743)
          ?.apply {
            // The icon is tinted only when text80 is set; otherwise the drawable keeps its own
            // colors. If the drawable itself is null, the image view is added without an image.
            colorPalette.text80?.let {
              setColorFilter(PorterDuffColorFilter(it.toInt(), PorterDuff.Mode.SRC_IN))
            }
          }

      titleRow.addView(
        UCImageView(contentLayout.context, null).apply {
          setImageDrawable(backIcon)
          // The icon is mirrored unless the text is laid out right-to-left
          rotationY =
            if (TextUtils.getLayoutDirectionFromLocale(titleText.textLocale) == LAYOUT_DIRECTION_RTL) 0F else 180F
        },
        LinearLayoutCompat.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
      )

      contentLayout.addView(
        titleRow,
        LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
          // END gravity places the title row on the trailing side of the content column.
          gravity = Gravity.END
        }
      )
    } else if (settings.b.isClosable == true) {
      val closeIcon =
        AppCompatResources.getDrawable(contentLayout.context, 2131231745)
          ?.apply {
            colorPalette.text80?.let {
              setColorFilter(PorterDuffColorFilter(it.toInt(), PorterDuff.Mode.SRC_IN))
            }
          }

      contentLayout.addView(
        UCImageView(contentLayout.context, null).apply {
          val padding = 13.dpToPx(context)
          setPaddingRelative(padding, padding, padding, padding)
          // Same listener type as the title row, but with argument 1 instead of 0, so the two
          // header controls report different values to the view model.
          setOnClickListener(ViewModelClickListener(viewModel, 1))
          setImageDrawable(closeIcon)

          val outValue = TypedValue()
          context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
          )
          setBackgroundResource(outValue.resourceId)

          // Gives the icon-only button a spoken label for screen readers.
          contentDescription = ariaLabels.closeLabel
        },
        LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
          gravity = Gravity.END
          marginStart = 0
          marginEnd = 4.dpToPx(contentLayout.context)
        }
      )
    }

    // Logo, or an invisible placeholder when no logo is set
    val hasHeaderRow = settings.b.title != null ||
        (settings.b.isClosable == true)

    val logoAriaLabel = ariaLabels?.logoLabel

    // Three outcomes. A LogoSettings value adds an image view. IdleState or null adds an invisible
    // spacer. Any other value adds nothing.
    when (val resolved = linksItem) {
      is LogoSettings -> {
        // When no alignment is set, StateConstants.initialState is used, which then picks the
        // scale type below.
        val alignment = resolved.alignment ?: StateConstants.initialState
        // A configured height in dp is converted to pixels, for example 40 dp at density 2.0 gives
        // 80 px. With no height, a dimension resource is used instead.
        val heightPx = resolved.heightInDp
          ?.dpToPxF(contentLayout.context)?.toInt()
          ?: resources.getDimensionPixelOffset(2131166234)
        contentLayout.addView(
          UCImageView(contentLayout.context, null).apply {
            id = R.id.uc_css_logo_image_view
            g(resolved.image)
            scaleType = when (alignment) {
              LogoAlignment.START -> ImageView.ScaleType.FIT_START
              LogoAlignment.CENTER -> ImageView.ScaleType.FIT_CENTER
              LogoAlignment.END -> ImageView.ScaleType.FIT_END
            }
            contentDescription = logoAriaLabel
          },
          LinearLayoutCompat.LayoutParams(MATCH_PARENT, heightPx).apply {
            val dp = resources.getDimensionPixelOffset(2131166235)
            marginStart = dp
            marginEnd = dp
            // When a header row sits above the logo, the top margin is dropped so the two gaps do
            // not stack.
            topMargin = if (hasHeaderRow) 0 else dp
            bottomMargin = dp
          }
        )
      }
      IdleState, null -> {
        contentLayout.addView(
          View(contentLayout.context).apply {
            visibility = View.INVISIBLE
          },
          LinearLayoutCompat.LayoutParams(MATCH_PARENT, contentLayout.height).apply {
            val dp = resources.getDimensionPixelOffset(2131166235)
            marginStart = 0
            topMargin = 0
            marginEnd = 0
            // The spacer keeps the bottom gap only when there is no header row.
            bottomMargin = if (hasHeaderRow) 0 else dp
          }
        )
      }
      else -> {}
    }

    viewModel.titleText.value?.let { resolvedTitle ->
      contentLayout.addView(
        UCTextView(contentLayout.context).apply {
          text = resolvedTitle.text
          x(theme)
          // isAccessibilityHeading exists only from API 28 (P). Older versions just mark the title
          // as important for accessibility.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isAccessibilityHeading = true
          } else {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
          }
        },
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          val dp = resources.getDimensionPixelOffset(2131166235)
          marginStart = dp
          topMargin = 0
          marginEnd = dp
          bottomMargin = resources.getDimensionPixelOffset(2131166244)
        }
      )
    }

    val messageView = UCTextView(contentLayout.context).apply {
      t(viewModel.resolveActiveLogo().text, null, viewModel::handleButtonAction)
      UCTextView.u(this, theme, false, false, false, 14)
      // Without LinkMovementMethod, clickable spans in the message would render but not respond to
      // taps.
      movementMethod = LinkMovementMethod.getInstance()
      StateChecks.verifyStateAccess(viewModel)
    }
    contentLayout.addView(
      messageView,
      LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
        val dp = resources.getDimensionPixelOffset(2131166235)
        marginStart = dp
        marginEnd = dp
      }
    )

    // The read-more text is added only when headerDescription has a value. Its click handler
    // receives both this view and messageView, so it can work on the message as well as on itself.
    viewModel.headerDescription.value?.let {
      val readMore = UCTextView(contentLayout.context)
      contentLayout.addView(
        readMore,
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          val dp = resources.getDimensionPixelOffset(2131166235)
          marginStart = dp
          marginEnd = dp
        }
      )
      readMore.apply {
        text = it
        UCTextView.v(this, theme, true, false, false, true, 12)
        markAsHeading()

        setOnClickListener {
          ClickHandler(viewModel, contentLayout, readMore, messageView, 2).onClick(it)
        }
      }
    }

    // Each link becomes a text view. Only its vertical padding is replaced by linkPadding; the
    // current left and right padding are kept. buildWrappedLayout then places all links with
    // linkSpacing between them.
    viewModel.visibleLinks.value?.let { links ->
      val linkPadding = resources.getDimensionPixelOffset(2131166241)
      val linkSpacing = resources.getDimensionPixelOffset(2131166239)
      val views = links.map { item ->
        UCTextView(contentLayout.context).apply {
          text = item.text
          setPaddingRelative(paddingLeft, linkPadding, paddingRight, linkPadding)
          UCTextView.v(this, theme, false, true, false, true, 10)
          // The click passes both the context and the tapped item, so the view model knows which
          // link was chosen.
          setOnClickListener { viewModel.onLinkItemClick(context, item) }
          markAsHeading()
        }
      }

      contentLayout.addView(
        contentLayout.context.buildWrappedLayout(linkSpacing, views),
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          val dp = resources.getDimensionPixelOffset(2131166235)
          marginStart = dp
          topMargin = resources.getDimensionPixelOffset(2131166240)
          marginEnd = dp
          bottomMargin = resources.getDimensionPixelOffset(2131166238)
        }
      )
    }

    val categorySpacing = spacing
    val padding = resources.getDimensionPixelOffset(2131166235)
    // asSessionList turns the categories into a mixed list. SessionHolder entries become section
    // header texts, CategoryCardItem entries become cards, and Logger2 entries are skipped.
    viewModel.categories.value?.let { categories ->
      val cardItems = CardItem.asSessionList(categories)
      cardItems.forEachIndexed { i, item ->
        when (item) {
          is SessionHolder -> contentLayout.addView(
            StyledTextView(contentLayout.context, 0).apply {
              setPaddingRelative(
                padding,
                categorySpacing,
                padding,
                categorySpacing
              )
              applyTheme(theme)
              text = item.text
            },
            LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
          )
          is CategoryCardItem -> {
            // The last entry in the list gets the larger padding as its bottom margin, so the list
            // ends with more space than the gaps between cards. For example, with three cards the
            // bottoms are spacing, spacing, padding.
            val isLast = i == cardItems.lastIndex
            contentLayout.addView(
              BidMachineAdapter(contentLayout.context).apply {
                applyTheme(theme)
                bind(theme, item, false, null, null)
                // When a card expands, it reports coordinates that are forwarded to the scroll
                // view.
                listener = ::onExpandedCardListener
              },
              LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                marginStart = padding
                marginEnd = padding
                topMargin = categorySpacing
                bottomMargin = if (isLast) padding else categorySpacing
              }
            )
          }
          is Logger2 -> Unit
        }
      }
    }

    // For the TCF layer, an invisible view with a large weight is appended as filler at the end of
    // the scrolling column.
    if (viewModel.isTcfLayer.value) {
      contentLayout.addView(
        View(contentLayout.context).apply {
          visibility = View.INVISIBLE
        },
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, MATCH_PARENT, 100F)
      )
    }

    // The divider is 1 dp tall and sits between the scroll view and the fixed bottom views. It
    // starts as GONE, and onLayout decides whether to show it.
    divider = View(context).apply {
      visibility = View.GONE
      setBackgroundColor(colorPalette.tabsBorderColor)
    }
    addView(divider, LinearLayoutCompat.LayoutParams(MATCH_PARENT, 1.dpToPx(context)))

    // Toggle row, shown only when toggle data is present
    viewModel.bucketData.value?.let { ccpaData ->
      val row = LinearLayoutCompat(context).apply {
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER)
      }
      // The toggle's callback is the view model's onCcpaToggle, wrapped as a (Boolean) -> Unit.
      val toggle = UCToggle(context, null).apply {
        m(theme)
        b(ccpaData.initialValue)
        a(FunctionAdapter(1, viewModel, FirstLayerViewModel::class.java, "onCcpaToggle", "onCcpaToggle(Z)V", 0, 6) as (Boolean) -> Unit)
      }
      val label = UCTextView(context).apply {
        UCTextView.u(this, theme, false, false, false, 14)
        text = ccpaData.label
        // Tapping the label forwards the tap to the toggle, so the whole row flips the value.
        setOnClickListener { toggle.performClick() }
      }
      row.addView(toggle)
      // The weight lets the label take all the width left beside the toggle.
      row.addView(label, LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT, 100F).apply {
        marginStart = resources.getDimensionPixelOffset(2131166245)
        marginEnd = 0
      })
      // These posts queue a second layout request that runs after the current pass, so both views
      // are measured again once they are attached.
      toggle.post { toggle.requestLayout() }
      label.post { label.requestLayout() }
      addView(
        row,
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          val hp = resources.getDimensionPixelOffset(2131166235)
          val vp = resources.getDimensionPixelOffset(2131166246)
          marginStart = hp
          marginEnd = hp
          topMargin = vp
          bottomMargin = vp
        }
      )
    }

    val targetSettings = resources.getDimensionPixelOffset(2131166235)
    val targetMode = resources.getDimensionPixelOffset(2131166232)
    // consentState holds rows of button settings. Each inner list becomes one horizontal row.
    viewModel.consentState.value
      .forEachIndexed { index, buttonSettings ->
        val isFirst = index == 0
        val isLast = index == viewModel.consentState.value.lastIndex
        val modeRow = LinearLayoutCompat(context).also { it.orientation = HORIZONTAL }
        buttonSettings.forEachIndexed { i, settings ->
          modeRow.addView(
            UCButton(context, null).apply {
              d(settings) { viewModel.onButtonClick(settings) }
              // Every button has a minimum height of 50 dp, whatever its content.
              minimumHeight = 50.dpToPx(context)
            },
            LinearLayoutCompat.LayoutParams(0, MATCH_PARENT, 1F)
              .apply {
                // Buttons have width 0 and weight 1, so they split the row equally. Every button
                // after the first is separated by targetMode. For example, three buttons get start
                // margins 0, targetMode and targetMode.
                marginStart = when (i) {
                  0 -> 0
                  else -> targetMode
                }
                marginEnd = 0
              }
          )
        }
        val hasToggle = viewModel.bucketData.value != null
        // The first row's top margin is 0 when the toggle row sits above it, because the toggle
        // row's own bottom margin already gives the gap. Without a toggle it is targetSettings.
        // Every later row uses targetMode.
        val ccpaAwareSettings = if (isFirst && hasToggle) 0 else if (isFirst) targetSettings else targetMode
        val footer = viewModel.layerSettings.extras.info?.text
        addView(
          modeRow,
          LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            marginStart = targetSettings
            marginEnd = targetSettings
            topMargin = ccpaAwareSettings
            // Only the last row gets a bottom margin. Its size depends on whether footer text
            // exists. Rows in between have 0, since the next row's top margin supplies the gap.
            bottomMargin = when {
              isLast && footer != null -> resources.getDimensionPixelOffset(2131166243)
              isLast -> resources.getDimensionPixelOffset(2131166235)
              else -> 0
            }
          }
        )
      }

    // Footer text that is null, empty or only whitespace adds no view.
    viewModel.layerSettings.extras.info?.text?.takeUnless {
      it.isBlank()
    }?.let {
      addView(
        UCTextView(context).apply {
          text = it
          gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
          w(theme)
        },
        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          val pad = resources.getDimensionPixelOffset(2131166235)
          marginStart = pad
          topMargin = 0
          marginEnd = pad
          bottomMargin = resources.getDimensionPixelOffset(2131166243)
        }
      )
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // toInt truncates, so for example a maxHeight of 600.7 becomes a limit of 600 px.
    val limit = maxHeightPx.toInt()
    val mode = View.MeasureSpec.getMode(heightMeasureSpec)
    val size = View.MeasureSpec.getSize(heightMeasureSpec)
    // A maxHeight of 0 or less sets no limit.
    val capped = if (limit > 0 && (mode == View.MeasureSpec.UNSPECIFIED || size > limit)) {
      val cappedMode = if (mode == View.MeasureSpec.EXACTLY) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
      View.MeasureSpec.makeMeasureSpec(limit, cappedMode)
    } else {
      heightMeasureSpec
    }
    super.onMeasure(widthMeasureSpec, capped)
  }

  override fun onLayout(
    changed: Boolean,
    l: Int,
    t: Int,
    r: Int,
    b: Int
  ) {
    super.onLayout(changed, l, t, r, b)
    // The content overflows when contentLayout is taller than the scroll view's viewport. Only
    // then does the divider appear, marking the edge between the scrolled area and the fixed area.
    val scrollable = scrollView.height < contentLayout.height
    divider.visibility = if (scrollable) View.VISIBLE else View.GONE
  }

  private fun onExpandedCardListener(x: Int, y: Int) {
    // smoothScrollTo animates the scroll; it does not jump straight to the position.
    scrollView.smoothScrollTo(x, y)
  }
}
