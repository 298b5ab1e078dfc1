package com.prirenia.wall.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback form's checks, in the order the form makes them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Fills content, email and QQ (in screen order) and presses "提交反馈". */
    static void submit(FeedbackActivity activity, String... values) {
        List<View> views = new ArrayList<View>();
        collect(activity.getWindow().getDecorView(), views);
        int field = 0;
        for (View v : views) {
            if (v instanceof EditText) {
                ((EditText) v).setText(values[field++]);
            }
        }
        for (View v : views) {
            if (v instanceof TextView && "提交反馈".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void formRejectsMissingContentBadEmailAndMissingQq() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submit(activity, "", "me@example.com", "12345");
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
        submit(activity, "列表打不开", "me@", "12345");
        assertEquals("请输入正确的邮箱方便我们给您回复", ShadowToast.getTextOfLatestToast());
        submit(activity, "列表打不开", "me@example.com", "");
        assertEquals("请输入QQ号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailCheck() {
        assertTrue(FeedbackActivity.validateEmail("li.ming-2@mail.example.cn"));
        assertFalse(FeedbackActivity.validateEmail("li ming@example.com"));
        assertFalse(FeedbackActivity.validateEmail("liming@example"));
    }
}
