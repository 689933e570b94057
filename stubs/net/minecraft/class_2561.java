// Stand-in for Minecraft's text (intermediary name): a literal with a formatting, a style and appended texts.
// toString() shows where each formatting starts, for example "{gold}⭐ {red}[HT1] Steve".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 formatting;
    private class_2583 style = class_2583.EMPTY;

    private class_2561(String literal) {
        this.literal = literal;
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal);
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    /** The text without formatting marks. */
    public String plain() {
        return write(new StringBuilder(), false).toString();
    }

    @Override
    public String toString() {
        // Minecraft's text gives a debug dump of its content, style and siblings from toString.
        // Here it writes the literal with {colour} and {bold} marks at the point where each is
        // set.
        return write(new StringBuilder(), true).toString();
    }

    private StringBuilder write(StringBuilder out, boolean marks) {
        if (marks && formatting != null) out.append('{').append(formatting.colourName).append('}');
        if (marks && style.bold) out.append("{bold}");
        out.append(literal);
        for (class_2561 sibling : siblings) sibling.write(out, marks);
        return out;
    }
}
