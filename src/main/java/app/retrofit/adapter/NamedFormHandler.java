/*
 * Converts a parameter value with the stored Converter and adds it under a fixed name. Mode 0 adds
 * it to the builder's form body and any other mode to the query string, with the encoded flag
 * telling whether the value is already encoded. A null value or a null conversion is skipped, so
 * nothing is added for it.
 */
package app.retrofit.adapter;

import app.handler.CollectionsFactory;

import java.util.Objects;

import okhttp3.FormBody;

import retrofit2.Converter;

public final class NamedFormHandler extends CollectionsFactory {
    public final String name;
    public final Converter converter;
    public final boolean encoded;
    public final int mode;

    /**
     * Both branches set the same fields, so mode matters only in apply; in either mode a null name
     * throws NullPointerException with "name == null".
     */
    public NamedFormHandler(String name, Converter converter, boolean encoded, int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 0:
                this.name = (String) Objects.requireNonNull(name, "name == null");
                this.converter = converter;
                this.encoded = encoded;
                return;
            default:
                this.name = (String)Objects.requireNonNull(name, "name == null");
                this.converter = converter;
                this.encoded = encoded;
        }
    }

    @Override
    public final void apply(RequestBuilder builder, Object o) {
        switch (this.mode) {
            case 0:
                if (o != null) {
                    String s = (String)this.converter.convert(o);
                    if (s != null) {
                        FormBody.Builder formBody = builder.formBody;
                        // addEncoded keeps the name and value as given, while add percent-encodes
                        // them first.
                        if (this.encoded) {
                            formBody.addEncoded(this.name, s);
                        } else {
                            formBody.add(this.name, s);
                        }
                    }
                }

                return;
            default:
                if (o != null) {
                    String s = (String)this.converter.convert(o);
                    if (s != null) {
                        // The encoded flag is passed on so addQueryParam applies the same rule to
                        // the query string.
                        builder.addQueryParam(this.name, s, this.encoded);
                    }
                }

        }
    }
}
