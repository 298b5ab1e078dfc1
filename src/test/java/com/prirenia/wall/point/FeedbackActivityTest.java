package com.prirenia.wall.point;

import static com.prirenia.wall.point.Screens.fill;
import static com.prirenia.wall.point.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback form's checks, in the order the form makes them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Each step leaves one field wrong, so the latest toast names the check that failed. The form
     * checks content first, then email, then QQ.
     */
    @Test
    public void formRejectsMissingContentBadEmailAndMissingQq() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Fields are filled in screen order: content, email, QQ.
        fill(activity, "", "me@example.com", "12345");
        find(activity, "提交反馈").performClick();
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
        fill(activity, "列表打不开", "me@", "12345");
        find(activity, "提交反馈").performClick();
        assertEquals("请输入正确的邮箱方便我们给您回复", ShadowToast.getTextOfLatestToast());
        fill(activity, "列表打不开", "me@example.com", "");
        find(activity, "提交反馈").performClick();
        assertEquals("请输入QQ号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailCheck() {
        // Dots, hyphens and digits pass in the local part and the domain. A space, or a domain
        // with no dot, fails.
        assertTrue(FeedbackActivity.validateEmail("li.ming-2@mail.example.cn"));
        assertFalse(FeedbackActivity.validateEmail("li ming@example.com"));
        assertFalse(FeedbackActivity.validateEmail("liming@example"));
    }
}
