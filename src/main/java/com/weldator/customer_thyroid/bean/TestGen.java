/*
 * Builds a pipe-delimited record string that pairs each of 46 fixed item ids with one data value,
 * then prints it. callRecordString supplies the numbers 0 to 45 as strings, so main prints a
 * sample record.
 */
package com.weldator.customer_thyroid.bean;

/*Test*/ public class TestGen {
    public static void main(String args[]) {
        callRecordString();
    }

    public static String callRecordString() {
        // The length 46 must match itemIDs.length, because generateRecordString reads data at the
        // same index as each id.
        String[] iunputData = new String[46];
        for (int i = 0; i < 46; i++) {
            String s = "" + i;
            iunputData[i] = "" + s;
        }

        String finalStr = generateRecordString(iunputData);
        System.out.print(finalStr);
        return finalStr;
    }

    /**
     * Each entry is the id, three commas, the value and a pipe. For example, data[0]="0" gives
     * "q1000001,,,0|", and the string ends with a trailing pipe. A data array shorter than 46
     * throws ArrayIndexOutOfBoundsException, extra entries are ignored, and a null entry appends
     * "null".
     */
    public static String generateRecordString(String[] data) {
        String[] itemIDs = {"q1000001", "q1000002", "q1000003", "q1000004", "q1000005", "q1000006", "q1000007",
            "q1000008", "q1000009", "q1000010", "q2000001", "q2000002", "q2000003", "q2000004", "q2000005", "q2000006",
            "q2000007", "q2000008", "q2000009", "q2000010", "q2000011", "q2000012", "q0000002", "q0000003", "q0000004",
            "q0000005", "q0000006", "q0000007", "q0000008", "q0000009", "q0000010", "q0000011", "q0000012", "q0000013",
            "q0000014", "q0000015", "q0000016", "q0000017", "q0000018", "q0000019", "q0000020", "q0000021", "q0000022",
            "q0000023", "q0000024", "q0000025"};

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < itemIDs.length; i++) {
            sb.append(itemIDs[i] + ",,," + data[i] + "|");
        }
        return sb.toString();
    }
}
