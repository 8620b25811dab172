/*
 * Adds a text label to BaseItem's color and size, using the same self-typed builder. Its Builder
 * extends BaseItem.Builder, so color, size and text chain in any order before build(), e.g.
 * builder().color(c).text("Done").build().
 */
package com.calldorado.optin.progressbar.components;

public class StateItemDescription extends BaseItem {

    private final String text;

    public static Builder<?> builder() {
        return new Builder2();
    }

    protected StateItemDescription(Builder<?> builder) {
        super(builder);
        // text stays null when the builder never set it.
        this.text = builder.text;
    }

    public String getText() {
        return text;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {
        private String text;

        public T text(String text) {
            this.text = text;
            return self();
        }

        public StateItemDescription build() {
            return new StateItemDescription(this);
        }
    }
}
