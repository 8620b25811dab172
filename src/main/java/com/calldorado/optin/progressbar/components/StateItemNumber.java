/*
 * Adds an integer to BaseItem's color and size through the same self-typed builder. Color, size
 * and number chain in any order, e.g. builder().size(12f).number(3).build() gives size 12 and
 * number 3.
 */
package com.calldorado.optin.progressbar.components;

public class StateItemNumber extends BaseItem {

    private int number;

    public static Builder<?> builder() {
        return new Builder2();
    }

    protected StateItemNumber(Builder<?> builder) {
        super(builder);
        // number is 0 when the builder never set it.
        this.number = builder.number;
    }

    public int getNumber() {
        return number;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {
        private int number;

        public T number(int number) {
            this.number = number;
            return self();
        }

        public StateItemNumber build() {
            return new StateItemNumber(this);
        }
    }
}
