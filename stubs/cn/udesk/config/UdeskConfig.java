// Stand-in for cn.udesk.config.UdeskConfig (customer-service chat SDK, not served by any registry here): the default chat settings, none of them read.
package cn.udesk.config;

public class UdeskConfig {

    public static UdeskConfig createDefualt() {
        return new UdeskConfig();
    }
}
