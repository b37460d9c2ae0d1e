/*
 * Stand-in: this repackaged StringUtils is served by no registry. It hands on to commons-lang3.
 */
package org.apache.commons.lang3.repacked;

public class StringUtils {

    public static boolean isNotBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }
}
