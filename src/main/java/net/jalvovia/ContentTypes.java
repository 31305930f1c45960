package net.jalvovia;

import Sb.g_2;

import app.ads5.B_2;

public abstract class ContentTypes {
    public static final g_2 Text;

    static {
        B_2 parameters;
        // Every type shares the B_2.b_3 parameters. Only text/plain is kept in a field, and the
        // rest are built and discarded.
        new g_2("text", "*", parameters = B_2.b_3);
        Text = new g_2("text", "plain", parameters);
        new g_2("text", "css", parameters);
        new g_2("text", "csv", parameters);
        new g_2("text", "html", parameters);
        new g_2("text", "javascript", parameters);
        new g_2("text", "vcard", parameters);
        new g_2("text", "xml", parameters);
        new g_2("text", "event-stream", parameters);
    }
}
