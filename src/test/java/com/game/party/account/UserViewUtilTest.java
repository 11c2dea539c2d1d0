/*
 * Tests three static helpers of UserViewUtil in isolation: phone-number validation, phone masking
 * and percentage formatting. Each test passes literal inputs and compares the returned boolean or
 * string.
 */
package com.game.party.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.party.ui.login.UserViewUtil;

import org.junit.Test;

import java.util.Locale;

/** The number rules, masking and percentages the account screens and PK shares rest on. */
public class UserViewUtilTest {

    @Test
    public void numberMustBeElevenDigitsStartingWithOne() {
        assertTrue(UserViewUtil.checkNumber("13800138000"));
        // Ten and twelve digits both fail, and a leading 2 fails even at eleven digits, so both
        // the length and the first digit are checked.
        assertFalse(UserViewUtil.checkNumber("1380013800"));
        assertFalse(UserViewUtil.checkNumber("138001380001"));
        assertFalse(UserViewUtil.checkNumber("23800138000"));
    }

    @Test
    public void hideTelNumMasksOnlyElevenDigits() {
        assertEquals("138****5678", UserViewUtil.hideTelNum("13812345678"));
        // A ten-digit number comes back unchanged, and null gives the empty string.
        assertEquals("1381234567", UserViewUtil.hideTelNum("1381234567"));
        assertEquals("", UserViewUtil.hideTelNum(null));
    }

    @Test
    public void percentKeepsTwoDecimals() {
        Locale before = Locale.getDefault();
        // With the US locale pinned, the decimal separator is a dot, so 2/3 gives 66.67%. Whole
        // results drop the decimals: 3/4 gives 75%, not 75.00%.
        Locale.setDefault(Locale.US);
        try {
            assertEquals("75%", UserViewUtil.getPercent(3, 4));
            assertEquals("66.67%", UserViewUtil.getPercent(2, 3));
            assertEquals("100%", UserViewUtil.getPercent(5, 5));
        } finally {
            // Restores the previous default so the locale change does not leak into later tests in
            // the same JVM.
            Locale.setDefault(before);
        }
    }
}
