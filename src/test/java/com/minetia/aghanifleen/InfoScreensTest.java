/*
 * Checks that the About Us and Contact Us screens share the same frame: their title, an up arrow
 * leading to MainActivity, and closing on back.
 */
package com.minetia.aghanifleen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.minetia.aghanifleen.activities.AboutUsActivity;
import com.minetia.aghanifleen.activities.ContactUsActivity;
import com.minetia.aghanifleen.activities.MainActivity;

import org.junit.Test;

public class InfoScreensTest extends AppTestBase {

    @Test
    public void aboutAndContactShowTheirTitleAndUpButtonAndCloseOnBack() {
        assertInfoScreen(open(AboutUsActivity.class), "About Us");
        assertInfoScreen(open(ContactUsActivity.class), "Contact Us");
    }

    private static void assertInfoScreen(AppCompatActivity screen, String title) {
        assertEquals(title, screen.getTitle());
        // The flag is tested on its own, since other display options may also be set.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
        screen.onBackPressed();
        // isFinishing shows that back finished the screen rather than starting another.
        assertTrue(screen.isFinishing());
    }
}
