/*
 * Represents a show-page item whose kind is given by a Type, and equality compares only that kind.
 * Each Type constant carries an int code from 0 to 7, read with getValue, and
 * Type.Companion.fromValue turns a code back into its constant.
 */
package de.oblatix.business.onetwothreetv.base.preview.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ShowInformation {
    @Override
    public boolean equals(@Nullable Object other) {
        // A null argument fails the instanceof test, so equals(null) returns false.
        if (!(other instanceof ShowInformation)) {
            return false;
        }
        // Subclass fields are ignored here, so two items of the same type, such as two Product
        // entries, compare equal even with different contents.
        return getType() == ((ShowInformation) other).getType();
    }

    @NonNull
    public abstract Type getType();

    /**
     * The codes follow declaration order, and fromValue maps them back the same way.
     */
    public enum Type {
        Header(0),
        Moderator(1),
        Product(2),
        ShowDataTablet(3),
        Empty(4),
        LiveProduct(5),
        SimilarProducts(6),
        ShowInfo(7);

        private final int value;

        /**
         * Static holder for fromValue, used as Type.Companion.fromValue(3), which returns
         * ShowDataTablet.
         */
        public static final TypeFactory Companion = new TypeFactory(null);

        public static final class TypeFactory {
            private TypeFactory() {
            }

            /**
             * The marker argument is ignored, and the call just runs the private constructor.
             */
            public TypeFactory(DefaultConstructorMarker marker) {
                this();
            }

            @NonNull
            public final Type fromValue(int value) {
                Type type;
                switch (value) {
                    case 0:
                        type = Header;
                        break;
                    case 1:
                        type = Moderator;
                        break;
                    case 2:
                        type = Product;
                        break;
                    case 3:
                        type = ShowDataTablet;
                        break;
                    case 4:
                        type = Empty;
                        break;
                    case 5:
                        type = LiveProduct;
                        break;
                    case 6:
                        type = SimilarProducts;
                        break;
                    case 7:
                        type = ShowInfo;
                        break;
                    default:
                        // Any code outside 0 to 7, such as -1 or 8, throws instead of returning a
                        // default.
                        throw new IllegalArgumentException("Value " + value + " is not a valid ShowInformation.Type");
                }
                return type;
            }
        }

        private Type(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
