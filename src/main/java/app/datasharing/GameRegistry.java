/*
 * Supplies the default game list that cross-game data sharing reads from, and checks whether a
 * game's shared data string carries an identifier shaped like a UUID. The two parallel arrays pair
 * each game id with a package name by index. The static activity must be set through setActivity
 * before SharedDataTask runs, because that task takes its content resolver from it.
 * containsValidUuid uses countMatches to count dashes and alphanumeric characters in the candidate
 * field.
 */
package app.datasharing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GameRegistry {
    public static Activity activity = null;

    public static void setActivity(Activity value) {
        activity = value;
    }
    /**
     * Index i here pairs with index i of packageNames, so both arrays must keep the same length
     * and order.
     */
    public static final int[] gameIds = {9, 11, 8, 14, 16, 10, 15, 17, 20, 18, 22};
    public static final String[] packageNames = {"in.mellavo.wordtrip", "in.mellavo.tripcross", "in.crossy.daily_crossword", "in.WordSearch.WordBliss", "in.cardgame.solitaire", "com.littleengine.wordpal", "in.crossword.wordplanet", "in.daily_puzzle.crossword", "in.mellavo.wordbingo", "in.tripeaks.solitaire", "in.mellavo.wordsearch"};

    /**
     * Each find() resumes after the previous match, so matches never overlap. The result is the
     * number of successful finds.
     */
    public static int countMatches(String str, Pattern pattern) {
        ArrayList arrayList = new ArrayList();
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            arrayList.add(matcher.group());
        }
        return arrayList.size();
    }

    /**
     * The data is split on "_" into entries and each entry on ":" into fields. Only the first
     * entry whose first field equals gameId decides the result. For gameId 9, "9:a:b:c:d:e:X" is
     * judged on X. Fewer than seven fields, or no matching entry, gives false.
     */
    public static boolean containsValidUuid(Integer gameId, String data) {
        String[] entries = data.split("_", -1);
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split(":", -1);
            if (fields[0].equals(gameId.toString())) {
                if (fields.length < 7) {
                    return false;
                }
                String candidate = fields[6];
                String uuid = new UUID(0, 0).toString();
                // The dashed form must be 36 characters with exactly 4 dashes and 32 letters or
                // digits, and must differ from the string of new UUID(0, 0). The letter class is
                // wider than hex, so any letters pass.
                boolean isDashedUuid = !candidate.equals(uuid) && candidate.length() == 36 && countMatches(candidate, Pattern.compile("-")) == 4 && countMatches(candidate, Pattern.compile("[a-zA-Z0-9]")) == 32;
                boolean isPlainUuid = candidate.length() == 32 && countMatches(candidate, Pattern.compile("[a-zA-Z0-9]")) == 32;
                if (isDashedUuid || isPlainUuid) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
