// Stands in for the installer host's API (com.installshield): console output and input.
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Prints to standard output and reads answers from standard input; the end of the input cancels
 * the wizard.
 */
public class TTYDisplay {
    private static BufferedReader in;
    private final PrintStream out = System.out;

    /** Reads one line of standard input; its end or a read error throws, which cancels the wizard. */
    public static synchronized String readLine() {
        try {
            if (in == null) {
                in = new BufferedReader(new InputStreamReader(System.in));
            }
            String line = in.readLine();
            if (line != null) {
                return line;
            }
        } catch (IOException e) {
            // as at the end
        }
        throw new IllegalStateException("End of input: the wizard is cancelled");
    }

    /** Prints each row (a Vector of cells) on one line. */
    public void displayTable(Vector rows) {
        for (Object row : rows) {
            StringBuilder line = new StringBuilder();
            for (Object cell : (Vector) row) {
                line.append(String.format("%-38s", cell));
            }
            out.println(line.toString().trim());
        }
    }

    /** Asks for a number between min and max; an empty answer gives the default. */
    public static int queryValue(String prompt, int defaultValue, int min, int max, String separator) {
        while (true) {
            System.out.print(prompt + separator + "[" + defaultValue + "] ");
            System.out.flush();
            String line = readLine();
            if (line == null || line.trim().length() == 0) {
                return defaultValue;
            }
            try {
                int value = Integer.parseInt(line.trim());
                if (value >= min && value <= max) {
                    return value;
                }
            } catch (NumberFormatException e) {
                // asks again
            }
        }
    }

    public void printPage(String text) {
        out.println(text);
    }

    public void printLine() {
        out.println();
    }

    /** Asks the prompt's question and gives the answer as typed, matching an option's case when one matches. */
    public String prompt(TTYPrompt prompt) {
        out.print(prompt.getText() + " ");
        out.flush();
        String line = readLine();
        if (line.trim().length() == 0) {
            return prompt.getDefaultValue();
        }
        line = line.trim();
        for (String option : prompt.getOptions()) {
            if (prompt.isIgnoreCase() ? option.equalsIgnoreCase(line) : option.equals(line)) {
                return option;
            }
        }
        return line;
    }
}
