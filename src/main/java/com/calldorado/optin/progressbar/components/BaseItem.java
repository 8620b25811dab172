/*
 * Immutable color and size value built through a self-typed builder. Each setter in Builder<T>
 * returns self(), so a subclass builder keeps its own type through chained calls; build() copies
 * the builder's fields into the item, and unset fields stay 0.
 */
package com.calldorado.optin.progressbar.components;

public class BaseItem {
    private final int color;
    private final float size;

    /**
     * Builder2 is the private concrete builder, handed out typed as Builder<?>.
     */
    public static Builder<?> builder() {
        return new Builder2();
    }

    protected BaseItem(Builder<?> builder) {
        this.color = builder.color;
        this.size = builder.size;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> {
        private int color;
        private float size;

        protected abstract T self();

        public T color(int color) {
            this.color = color;
            return self();
        }

        public T size(float size) {
            this.size = size;
            return self();
        }

        public BaseItem build() {
            return new BaseItem(this);
        }
    }
}
