/*
 * Adds one named form field to a RequestBuilder after converting the value to a string; a null
 * value or a null conversion adds nothing.
 */
package app.retrofit.adapter;

import app.handler.CollectionsFactory;

import java.util.Objects;

import retrofit2.Converter;

public final class NamedFieldHandler extends CollectionsFactory {
    public final String name;
    public final Converter converter;

    public NamedFieldHandler(String name, Converter converter) {
        // A null name fails here at construction with a NullPointerException carrying "name ==
        // null".
        this.name = (String) Objects.requireNonNull(name, "name == null");
        this.converter = converter;
    }

    @Override
    public final void apply(RequestBuilder builder, Object o) {
        if (o == null) {
            return;
        }
        String s = (String)this.converter.convert(o);
        if (s == null) {
            return;
        }
        builder.addFormField(this.name, s);
    }
}
