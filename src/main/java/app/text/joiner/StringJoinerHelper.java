package app.text.joiner;

import java.util.StringJoiner;

public abstract class  StringJoinerHelper{
    /**
     * Returns the same joiner so that calls can chain. A null sequence is appended as the text
     * null.
     */
    public static StringJoiner addToJoiner(StringJoiner stringJoiner, CharSequence charSequence) {
        return stringJoiner.add(charSequence);
    }
}
