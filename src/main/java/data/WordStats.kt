/*
 * marker starts at -1 and wordCount at 0 until assigned.
 */
package data

class WordStats {
    var marker: Int = -1
    var wordCount: Int = 0
}
