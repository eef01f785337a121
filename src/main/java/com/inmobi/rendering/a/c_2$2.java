/*
 * Background thread that fills a new h through b_2.a().a(config, null) and, only when config.g is
 * false, builds an a_2 from the stored URL, the extras map, true and c_2.j.a + 1, then passes it
 * to c_2.access$5400 on the captured c_2.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c_2$2 extends Thread {
    final c_2 this$0;
    final String val$a;
    final Map val$b;
    final boolean val$c;

    c_2$2(c_2 pinger, String url, Map extras) {
        this.this$0 = pinger;
        this.val$a = url;
        this.val$b = extras;
        // Fixed to true here, so every a_2 this class builds gets true as its third argument.
        this.val$c = true;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b_2.a().a(config, null);
            if (!config.g) {
                a_2 request = new a_2(this.val$a, this.val$b, this.val$c, c_2.j.a + 1);
                String s = c_2.a;
                // message is built but never used
                new StringBuilder("Received click (").append(request.b).append(") for pinging over HTTP");
                c_2.access$5400(this.this$0, request);
            }
        } catch (Exception e) {
            String s = c_2.a;
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
            // Unlike the other two threads, a failure here is also wrapped in
            // com.inmobi.commons.core.e.a_2 and handed to com.inmobi.commons.core.a.a_2.a().a for
            // reporting.
            com.inmobi.commons.core.a.a_2.a().a(new com.inmobi.commons.core.e.a_2(e));
        }
    }
}
