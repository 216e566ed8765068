/*
 * Maps a code string to a decoded result string in two stages that share the local index. The
 * first switch finds the code's slot, a number from 0 to 55, or -1 when the code is not one of the
 * 56 listed. The second switch returns the decoded text for that slot. Each of the 56 hash cases
 * leads to a different slot, so each slot in the second switch is reachable from exactly one code.
 */
package core.sdk;

public final class StringResolver {
    // Matches the code by hash first, then by exact text; unknown codes fall back to a prefixed default
    public static String resolve(String code) {
        // code must not be null, because hashCode is called on it directly and would throw
        // NullPointerException.
        int hashCode = code.hashCode();
        // index is set on every path before the second switch: either a case sets it and breaks
        // out of the labelled block, or control reaches the -1 assignment after the first switch.
        int index;
        // The label lets a successful match jump past the -1 fallback; a plain break inside the
        // switch would only leave the switch and land on that fallback.
        found: {
            // Switching on the int hash narrows the input to one candidate string per case, so at
            // most one equals comparison is done per call; the case labels are sorted, but their
            // order does not change the result.
            switch (hashCode) {
                case -2088500361:
                    // The equals check is what makes a match exact: a different string that shares
                    // this hash fails it.
                    if (code.equals(StringDecoder.decode(""))) { index = 34; break found; }
                    // This break leaves only the switch, not the labelled block, so a matching
                    // hash with different text ends at index -1 and the default result.
                    break;
                case -2086790415:
                    if (code.equals(StringDecoder.decode(""))) { index = 33; break found; }
                    break;
                case -1741635134:
                    if (code.equals(StringDecoder.decode(""))) { index = 28; break found; }
                    break;
                case -1733956335:
                    if (code.equals(StringDecoder.decode(""))) { index = 1; break found; }
                    break;
                case -1664863671:
                    if (code.equals(StringDecoder.decode(""))) { index = 27; break found; }
                    break;
                case -1660091221:
                    if (code.equals(StringDecoder.decode(""))) { index = 37; break found; }
                    break;
                case -1548106366:
                    if (code.equals(StringDecoder.decode(""))) { index = 11; break found; }
                    break;
                case -1528866335:
                    if (code.equals(StringDecoder.decode(""))) { index = 13; break found; }
                    break;
                case -1418799218:
                    if (code.equals(StringDecoder.decode(""))) { index = 23; break found; }
                    break;
                case -1388049574:
                    if (code.equals(StringDecoder.decode(""))) { index = 35; break found; }
                    break;
                case -1298003092:
                    if (code.equals(StringDecoder.decode(""))) { index = 18; break found; }
                    break;
                case -1244266074:
                    if (code.equals(StringDecoder.decode(""))) { index = 42; break found; }
                    break;
                case -1167514661:
                    if (code.equals(StringDecoder.decode(""))) { index = 19; break found; }
                    break;
                case -838846263:
                    if (code.equals(StringDecoder.decode(""))) { index = 24; break found; }
                    break;
                case -818229905:
                    if (code.equals(StringDecoder.decode(""))) { index = 30; break found; }
                    break;
                case -713728284:
                    if (code.equals(StringDecoder.decode(""))) { index = 40; break found; }
                    break;
                case -664191473:
                    if (code.equals(StringDecoder.decode(""))) { index = 31; break found; }
                    break;
                case -594428798:
                    if (code.equals(StringDecoder.decode(""))) { index = 29; break found; }
                    break;
                case -273823732:
                    if (code.equals(StringDecoder.decode(""))) { index = 9; break found; }
                    break;
                case -202371408:
                    if (code.equals(StringDecoder.decode(""))) { index = 36; break found; }
                    break;
                case -140982738:
                    if (code.equals(StringDecoder.decode(""))) { index = 26; break found; }
                    break;
                case -89372513:
                    if (code.equals(StringDecoder.decode(""))) { index = 47; break found; }
                    break;
                case 31392040:
                    if (code.equals(StringDecoder.decode(""))) { index = 4; break found; }
                    break;
                case 100750480:
                    if (code.equals(StringDecoder.decode(""))) { index = 3; break found; }
                    break;
                case 173992933:
                    if (code.equals(StringDecoder.decode(""))) { index = 41; break found; }
                    break;
                case 389520239:
                    // The five adjacent hash values from 389520239 to 389520243 map, in the same
                    // order, to the adjacent slots 51 to 55; like every case, each still needs the
                    // exact text to match.
                    if (code.equals(StringDecoder.decode(""))) { index = 51; break found; }
                    break;
                case 389520240:
                    if (code.equals(StringDecoder.decode(""))) { index = 52; break found; }
                    break;
                case 389520241:
                    if (code.equals(StringDecoder.decode(""))) { index = 53; break found; }
                    break;
                case 389520242:
                    if (code.equals(StringDecoder.decode(""))) { index = 54; break found; }
                    break;
                case 389520243:
                    if (code.equals(StringDecoder.decode(""))) { index = 55; break found; }
                    break;
                case 426664864:
                    if (code.equals(StringDecoder.decode(""))) { index = 39; break found; }
                    break;
                case 440296821:
                    if (code.equals(StringDecoder.decode(""))) { index = 10; break found; }
                    break;
                case 493645815:
                    if (code.equals(StringDecoder.decode(""))) { index = 46; break found; }
                    break;
                case 556236232:
                    if (code.equals(StringDecoder.decode(""))) { index = 20; break found; }
                    break;
                case 606502613:
                    if (code.equals(StringDecoder.decode(""))) { index = 50; break found; }
                    break;
                case 844540744:
                    if (code.equals(StringDecoder.decode(""))) { index = 14; break found; }
                    break;
                case 866133775:
                    if (code.equals(StringDecoder.decode(""))) { index = 16; break found; }
                    break;
                case 939529751:
                    if (code.equals(StringDecoder.decode(""))) { index = 32; break found; }
                    break;
                case 972651373:
                    if (code.equals(StringDecoder.decode(""))) { index = 12; break found; }
                    break;
                case 1083061384:
                    if (code.equals(StringDecoder.decode(""))) { index = 38; break found; }
                    break;
                case 1089555331:
                    if (code.equals(StringDecoder.decode(""))) { index = 6; break found; }
                    break;
                case 1177907123:
                    if (code.equals(StringDecoder.decode(""))) { index = 2; break found; }
                    break;
                case 1180990354:
                    // Slot 0 sits in the middle of the switch because slot numbers follow their
                    // own order, not the order of the hash labels. Adding a code means picking an
                    // unused slot and adding a matching case to both switches.
                    if (code.equals(StringDecoder.decode(""))) { index = 0; break found; }
                    break;
                case 1272591162:
                    if (code.equals(StringDecoder.decode(""))) { index = 22; break found; }
                    break;
                case 1281809852:
                    if (code.equals(StringDecoder.decode(""))) { index = 21; break found; }
                    break;
                case 1321775620:
                    if (code.equals(StringDecoder.decode(""))) { index = 7; break found; }
                    break;
                case 1402214635:
                    if (code.equals(StringDecoder.decode(""))) { index = 44; break found; }
                    break;
                case 1510011521:
                    if (code.equals(StringDecoder.decode(""))) { index = 43; break found; }
                    break;
                case 1519589973:
                    if (code.equals(StringDecoder.decode(""))) { index = 5; break found; }
                    break;
                case 1565828756:
                    if (code.equals(StringDecoder.decode(""))) { index = 8; break found; }
                    break;
                case 1582649523:
                    if (code.equals(StringDecoder.decode(""))) { index = 17; break found; }
                    break;
                case 1704918957:
                    if (code.equals(StringDecoder.decode(""))) { index = 25; break found; }
                    break;
                case 1735071852:
                    if (code.equals(StringDecoder.decode(""))) { index = 49; break found; }
                    break;
                case 1867384535:
                    if (code.equals(StringDecoder.decode(""))) { index = 45; break found; }
                    break;
                case 1923847355:
                    if (code.equals(StringDecoder.decode(""))) { index = 48; break found; }
                    break;
                case 2026117703:
                    if (code.equals(StringDecoder.decode(""))) { index = 15; break found; }
                    break;
                // A hash that is not listed decodes nothing in this switch and goes straight to
                // the fallback.
                default:
                    break;
            }
            // Reached only when no case matched both the hash and the text.
            index = -1;
        }
        // Each call decodes at most two strings: the one candidate compared above, if its hash is
        // listed, and the one returned below.
        switch (index) {
            // Slots 0 to 55 each return one fixed decoded string that does not depend on the input
            // code.
            case 0: return StringDecoder.decode("");
            case 1: return StringDecoder.decode("");
            case 2: return StringDecoder.decode("");
            case 3: return StringDecoder.decode("");
            case 4: return StringDecoder.decode("");
            case 5: return StringDecoder.decode("");
            case 6: return StringDecoder.decode("");
            case 7: return StringDecoder.decode("");
            case 8: return StringDecoder.decode("");
            case 9: return StringDecoder.decode("");
            case 10: return StringDecoder.decode("");
            case 11: return StringDecoder.decode("");
            case 12: return StringDecoder.decode("");
            case 13: return StringDecoder.decode("");
            case 14: return StringDecoder.decode("");
            case 15: return StringDecoder.decode("");
            case 16: return StringDecoder.decode("");
            case 17: return StringDecoder.decode("");
            case 18: return StringDecoder.decode("");
            case 19: return StringDecoder.decode("");
            case 20: return StringDecoder.decode("");
            case 21: return StringDecoder.decode("");
            case 22: return StringDecoder.decode("");
            case 23: return StringDecoder.decode("");
            case 24: return StringDecoder.decode("");
            case 25: return StringDecoder.decode("");
            case 26: return StringDecoder.decode("");
            case 27: return StringDecoder.decode("");
            case 28: return StringDecoder.decode("");
            case 29: return StringDecoder.decode("");
            case 30: return StringDecoder.decode("");
            case 31: return StringDecoder.decode("");
            case 32: return StringDecoder.decode("");
            case 33: return StringDecoder.decode("");
            case 34: return StringDecoder.decode("");
            case 35: return StringDecoder.decode("");
            case 36: return StringDecoder.decode("");
            case 37: return StringDecoder.decode("");
            case 38: return StringDecoder.decode("");
            case 39: return StringDecoder.decode("");
            case 40: return StringDecoder.decode("");
            case 41: return StringDecoder.decode("");
            case 42: return StringDecoder.decode("");
            case 43: return StringDecoder.decode("");
            case 44: return StringDecoder.decode("");
            case 45: return StringDecoder.decode("");
            case 46: return StringDecoder.decode("");
            case 47: return StringDecoder.decode("");
            case 48: return StringDecoder.decode("");
            case 49: return StringDecoder.decode("");
            case 50: return StringDecoder.decode("");
            case 51: return StringDecoder.decode("");
            case 52: return StringDecoder.decode("");
            case 53: return StringDecoder.decode("");
            case 54: return StringDecoder.decode("");
            // 55 is the highest slot, so the only index that reaches default is -1.
            case 55: return StringDecoder.decode("");
            // Worked trace: a code whose hash equals 389520241 but whose text differs fails the
            // equals check, breaks out of the switch, gets index -1 and lands here. The result is
            // the decoded prefix followed by the code itself, so an unmatched result always
            // contains the caller's input.
            default: return StringDecoder.decode("") + code;
        }
    }
}
