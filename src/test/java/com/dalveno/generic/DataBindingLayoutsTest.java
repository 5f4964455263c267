/*
 * Inflates every layout whose root carries the tag layout/<name>_0 through the data-binding
 * mapper, and requires each binding and all its view fields to be non-null. It also pins how many
 * such layouts exist. A second test shows the mapper refusing a root whose tag names another
 * layout.
 */
package com.dalveno.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataBindingLayoutsTest {

    /**
     * Uses the app's theme so that layouts resolving theme attributes inflate as they do in the
     * app.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** Every layout whose root is tagged layout/<name>_0 gets its binding from the app's mapper. */
    @Test
    public void everyBindingLayoutInflatesWithItsViews() throws Exception {
        int count = 0;
        for (Field layout : R.layout.class.getFields()) {
            XmlResourceParser parser;
            try {
                parser = inflater.getContext().getResources().getLayout(layout.getInt(null));
            } catch (android.content.res.Resources.NotFoundException landscapeOnly) {
                // A layout id whose resource can't be loaded in the test's default configuration
                // is skipped instead of failing.
                continue;
            }
            // Skips the prolog so the parser sits on the root element before its tag is read.
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            String tag = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
            if (!("layout/" + layout.getName() + "_0").equals(tag)) {
                continue;
            }
            count++;
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), null, false);
            assertNotNull(layout.getName(), binding);
            binding.executePendingBindings();
            assertNotNull(layout.getName(), binding.getRoot());
            // Each public instance field of a generated binding holds a view reference, so every
            // one must have been bound.
            for (Field view : binding.getClass().getFields()) {
                if (!Modifier.isStatic(view.getModifiers())) {
                    assertNotNull(layout.getName() + "." + view.getName(), view.get(binding));
                }
            }
        }
        // Adding or removing a binding layout changes this total, so the number must be updated
        // along with it.
        assertEquals(126, count);
    }

    @Test
    public void wrongRootTagIsRefused() {
        View root = inflater.inflate(R.layout.text_layout, null, false);
        // Giving text_layout another layout's tag makes the mapper's tag check fail.
        root.setTag("layout/boolean_layout_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, root, R.layout.text_layout);
            throw new AssertionError("no error");
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for text_layout is invalid. Received: layout/boolean_layout_0", e.getMessage());
        }
    }
}
