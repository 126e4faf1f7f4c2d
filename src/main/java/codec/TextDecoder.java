package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Turns a URL-encoded text from the server (e.g. a teacher's remark) back into plain text. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
