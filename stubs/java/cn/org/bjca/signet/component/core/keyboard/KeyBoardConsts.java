/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the PIN
 * keypad's digits, shuffled onto the ten key ids each time the keypad opens. */
package cn.org.bjca.signet.component.core.keyboard;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoardConsts {

    public static final String KEYBOARD_SHOW_TRUE = "true";

    /** key id (536875008 + i) -> the digit it types */
    public static Map<Integer, Character> numBoardMap = new HashMap<>();

    public static void initMap() {
        List<Character> digits = new ArrayList<>();
        for (char c = '0'; c <= '9'; c++) {
            digits.add(c);
        }
        Collections.shuffle(digits, new SecureRandom());
        numBoardMap.clear();
        for (int i = 0; i < 10; i++) {
            numBoardMap.put(536875008 + i, digits.get(i));
        }
    }
}
