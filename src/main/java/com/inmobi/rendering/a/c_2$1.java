/*
 * Background thread that fills a new h through b_2.a().a(config, null) and, only when config.g is
 * false, builds an a_2 from the stored URL and flag, with false as its third argument and c_2.j.a
 * + 1 as its last, then passes it to c_2.access$5400 on the captured c_2.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c_2$1 extends Thread {
    final c_2 val$c;
    final String val$a;
    final boolean val$b;

    public c_2$1(c_2 pinger, String url, boolean clickFlag) {
        this.val$c = pinger;
        this.val$a = url;
        this.val$b = clickFlag;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b_2.a().a(config, null);
            if (!config.g) {
                a_2 request = new a_2(this.val$a, this.val$b, false, c_2.j.a + 1);
                String s = c_2.a;
                // message is built but never used
                new StringBuilder("Received click (").append(request.b).append(") for pinging over HTTP");
                c_2.access$5400(this.val$c, request);
            }
        } catch (Exception e) {
            String s = c_2.a;
            new StringBuilder("SDK encountered unexpected error in pinging click; ").append(e.getMessage());
        }
    }
}
