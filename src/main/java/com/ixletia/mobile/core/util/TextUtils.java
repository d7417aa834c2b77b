/*
 * Static text helpers for display and identifiers: shrinking a string to a pixel width with a ".."
 * ending, formatting chip counts, abbreviating a full name, MD5 hex digests, word wrapping and
 * taking a price's first word. They share no state apart from the name delimiter.
 */
package com.ixletia.mobile.core.util;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

/**
 * Class proves some utils methods for work with text
 */
public class TextUtils {

    /**
     * Used both to split the full name and to join first name and initial.
     */
    private static String SHORT_NAME_DELIMITER = " ";

    /**
     * Truncate string on BitmapFont to make width is less then provided
     *
     * @param text
     * @param maxWidth
     * @param font
     * @return
     */
    public static String trim(String text, float maxWidth, BitmapFont font) {
        if (text == null) {
            return null;
        }
        else {
            if (new GlyphLayout(font, text).width <= maxWidth) {
                return text;
            }
            else {
                // Example: "abcdef" becomes "abcdef.", then the loop gives "abcd..", "abc..", each
                // later pass dropping one more real character.
                text = text.concat(".");
            }
            do {
                int numberOfChars = text.length() - 2;
                // Stops at two characters or fewer, so ".." is the shortest result even if still
                // wider than maxWidth.
                if (numberOfChars > 0) {
                    text = text.substring(0, numberOfChars - 1).concat("..");
                }
                else {
                    return text;
                }
            } while (new GlyphLayout(font, text).width > maxWidth);
            return text;
        }
    }

    public static String formatChips(long chips) {
        String result;
        if (chips == 0) {
            result = "0";
        }
        else {
            boolean isMillion = false;
            long rest = 0;
            // Example: 2,345,678 gives rest 34 and chips 2, shown as "2.34 M"; the fraction is
            // truncated, so 1,999,999 shows "1.99 M".
            if (chips >= 1000000) {
                rest = chips % 1000000 / 10000;
                chips = chips / 1000000;
                isMillion = true;
            }
            // Past a million this means a billion or more and the fraction is dropped ("2500 M");
            // exactly 1000 stays "1000".
            if (chips > 1000) {
                if (isMillion) {
                    result = String.valueOf(chips);
                }
                else {
                    result = formatChipsWithDot(chips);
                }
            }
            else {
                if (rest != 0) {
                    // The zero keeps two decimals: 1,050,000 gives rest 5 and prints "1.05".
                    result = String.valueOf(chips) + "." + (rest < 10 ? "0" : "") + String.valueOf(rest);
                }
                else {
                    result = String.valueOf(chips);
                }
            }

            if (isMillion) {
                result += " M";
            }

        }
        return result;
    }

    public static String formatChipsWithDot(long chips) {
        DecimalFormat myFormatter = new DecimalFormat("#,###.###");
        return myFormatter.format(chips);
    }

    public static String getShortName(String fullName) {
        String shortName;
        if (fullName == null) {
            shortName = null;
        }
        else {
            // Runs of spaces yield no empty tokens; "first middle last" becomes "first l.".
            StringTokenizer tokenizer = new StringTokenizer(fullName, SHORT_NAME_DELIMITER);
            if (tokenizer.countTokens() > 1) {
                String firstName = tokenizer.nextToken();
                String lastName = null;
                while (tokenizer.hasMoreTokens()) {
                    lastName = tokenizer.nextToken();
                }
                lastName = lastName.charAt(0) + ".";
                shortName = firstName + SHORT_NAME_DELIMITER + lastName;
            } else {
                shortName = fullName;
            }
        }
        return shortName;
    }

    public static String md5Hex(String original) {
        String returnString = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = digest.digest(original.getBytes());
            // convert the bytes to two-digit hex format
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking maps the signed byte to 0..255, and single digits get a leading zero (10
                // becomes "0a"), giving 32 lowercase characters.
                String hex = Integer.toHexString(0xFF & digestBytes[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            returnString = hexString.toString();
        }
        catch (NoSuchAlgorithmException e) {
            returnString = e.getMessage();
        }
        return returnString;
    }

    /**
     * Wrap text to new line if more that maxNumberOfChars and split on words on space
     *
     * @param originText
     * @return
     */
    public static String wrapText(String originText, int maxNumberOfChars) {
        // Example with max 10: "hello brave new world" becomes "hello brave \nnew world "; spaces
        // are not counted and a line can run past the limit.
        if (originText.length() > maxNumberOfChars) {
            StringBuilder sb = new StringBuilder();
            String[] words = originText.split("\\s");
            int counter = 0;

            for(String word : words){
                counter+=word.length();
                sb.append(word).append(" ");
                // wrap to new line
                if(counter >= maxNumberOfChars){
                    sb.append("\n");
                    counter = 0;
                }
            }
            originText = sb.toString();
        }
        return originText;
    }

    /**
     * Extract price from full price string, taking its first whitespace-separated word
     * @param priceString
     * @return
     */
    public static String extractPrice(String priceString) {
        String price = null;
        if (priceString != null) {
            // split always yields one element, so blank input returns ""; "  4.99 USD" returns
            // "4.99".
            String[] parts = priceString.trim().split("\\s");
            if (parts.length > 0) {
                price = parts[0];
            }
        }
        return price;
    }

}
