/*
 * Background thread that fills a new h through b_2.a().a(config, null) and, only when config.g is
 * false, builds an a_2 from the stored URL and flag, then passes it to c_2.access$5400 on the
 * captured c_2.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

public final class c_2$3 extends Thread {
    final c_2 val$c;
    final String val$a;
    final boolean val$b;

    public c_2$3(c_2 pinger, String url, boolean clickFlag) {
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
                // The third argument is true here, where c_2$1 passes false; the two classes
                // otherwise build their requests the same way.
                a_2 request = new a_2(this.val$a, this.val$b, true, c_2.j.a + 1);
                String s = c_2.a;
                // message is built but never used
                new StringBuilder("Received click (").append(request.b).append(") for pinging in WebView");
                c_2.access$5400(this.val$c, request);
            }
        } catch (Exception e) {
            String s = c_2.a;
            new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ")
                    .append(e.getMessage());
        }
    }
}
