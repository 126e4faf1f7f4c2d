/*
 * Checks each input filter and the positive-integer watcher on a real EditText inside a bare
 * Application. The type helper inserts at the cursor, which runs the filters the way a keyboard
 * does, and returns the whole text. Each assertion therefore shows what the field holds after that
 * input, and toasts are read from Robolectric's shadow.
 */
package app.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The input rules of the form fields, applied to a real EditText as the screens set them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFiltersTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    private EditText field(InputFilter... filters) {
        EditText e = new EditText(ctx);
        e.setFilters(filters);
        return e;
    }

    /**
     * Inserting at the selection end appends after earlier input, so successive calls build on one
     * another as typing would.
     */
    private static String type(EditText e, String s) {
        e.getText().insert(e.getSelectionEnd(), s);
        return e.getText().toString();
    }

    @Test
    public void emojiSpecialAndNameCharactersAreRejectedWithAToast() {
        EditText e = field(new EmojiFilter(ctx));
        assertEquals("ab", type(e, "ab"));
        // One emoji in the input drops the whole insert, the plain x included.
        assertEquals("ab", type(e, "x\ud83d\ude00"));
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());

        // The whole insert a@b is refused, not only the @.
        assertEquals("", type(field(new SpecialCharFilter(ctx)), "a@b"));
        assertEquals("暂不支持特殊符号", ShadowToast.getTextOfLatestToast());

        EditText name = field(new NameFilter(ctx));
        assertEquals("张三Li2", type(name, "张三Li2"));
        // An underscore is outside letters, digits and Chinese characters, so it is refused with
        // the name rule's toast.
        assertEquals("张三Li2", type(name, "_"));
        assertEquals("姓名可输入汉字、字母、数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void maxLengthCutsWithoutSplittingAnEmojiAndToastsWhenFull() {
        EditText e = field(new MaxLengthFilter(ctx, 5, "最多5个字"));
        // The emoji is two UTF-16 chars. After abcd only one place is left, and taking one char
        // would split the pair, so none is kept.
        assertEquals("abcd", type(e, "abcd\ud83d\ude00"));
        // Only e of efg fits, which fills the field to its limit of 5.
        assertEquals("abcde", type(e, "efg"));
        ShadowToast.reset();
        // Typing into a full field keeps the text unchanged and shows the filter's message.
        assertEquals("abcde", type(e, "h"));
        assertEquals("最多5个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordDigitsAndSpaceRules() {
        EditText pwd = field(new PasswordFilter(ctx));
        assertEquals("a1", type(pwd, "a1"));
        // A space is refused, and the toast states the password rule.
        assertEquals("a1", type(pwd, " "));
        assertEquals("密码须包含字母和数字", ShadowToast.getTextOfLatestToast());

        EditText digits = field(new DigitsFilter(ctx));
        assertEquals("12", type(digits, "12"));
        // The insert 3a is refused whole because of the letter, so even the 3 is not added.
        assertEquals("12", type(digits, "3a"));
        // NoSpaceFilter drops the entire insert that contains a space.
        assertEquals("", type(field(new NoSpaceFilter(ctx)), "a b"));
    }

    @Test
    public void positiveIntegerWatcherKeepsOneTo999() {
        EditText e = new EditText(ctx);
        e.addTextChangedListener(new PositiveIntegerWatcher(e));
        assertEquals("12", type(e, "12"));
        e.setText("");
        // A zero is removed and toasted, and 1000 below is removed as well because it lies above
        // 999.
        assertEquals("", type(e, "0"));
        assertEquals("请输入正整数", ShadowToast.getTextOfLatestToast());
        assertEquals("", type(e, "1000"));
    }
}
