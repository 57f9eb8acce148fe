/*
 * Checks three AppUtils helpers without a Context: calendar-aware dates in year-month-day order,
 * an operator code looked up by display name, and an operator code picked from AppConfig.opItems.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.model.OpItem;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void validDatesFollowTheCalendar() {
        AppUtils utils = new AppUtils(null);
        // A one-digit month is accepted; 2024 is a leap year but 2023 is not, and April has only
        // 30 days.
        assertTrue(utils.isValidDate("2024-2-29"));
        assertFalse(utils.isValidDate("2023-02-29"));
        assertFalse(utils.isValidDate("2024-04-31"));
        assertTrue(utils.isValidDate("2024-05-31"));
        // Day-first order is refused.
        assertFalse(utils.isValidDate("29-02-2024"));
    }

    @Test
    public void operatorCodeByDisplayName() {
        assertEquals("4", AppUtils.getOperatorCode(null, "Idea"));
        assertNull(AppUtils.getOperatorCode(null, "Airtel"));
    }

    @Test
    public void dmrValueMapsAnEnabledOperatorOfTheCategory() {
        // This replaces the shared static opItems. A3 comes before A1 with enabled "TRUE", yet A1
        // is expected, and the Postpaid entry is never picked for Prepaid.
        AppConfig.opItems = Arrays.asList(new Gson().fromJson("["
                + "{\"name\":\"Airtel\",\"code\":\"A3\",\"category\":\"Prepaid\",\"enabled\":\"TRUE\"},"
                + "{\"name\":\"Airtel\",\"code\":\"P1\",\"category\":\"Postpaid\",\"enabled\":\"true\"},"
                + "{\"name\":\"Airtel\",\"code\":\"A1\",\"category\":\"Prepaid\",\"enabled\":\"true\"}]", OpItem[].class));
        assertEquals("A1", AppUtils.findDmrValue(null, "Airtel", "Prepaid"));
        // A name with no entry comes back unchanged.
        assertEquals("Jio", AppUtils.findDmrValue(null, "Jio", "Prepaid"));
    }
}
