package com.ralbetor.deli;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The README's start command: runs the app from its launcher activity against the stand-in server and follows
 * steps from the file named by -Ddeli.steps (or standard input), printing the screen after each:
 * tap &lt;id name or text&gt; [n] (a finger on the n-th shown match), type &lt;id name&gt; &lt;text&gt;, enter &lt;id name&gt;
 * (the keyboard's action key), scroll &lt;id name&gt; &lt;position&gt; (a list to its item, a pager to its page),
 * pull &lt;id name&gt; (a downward drag), wheel &lt;n&gt; &lt;entry&gt; (the n-th shown wheel turned), back, wait &lt;ms&gt;,
 * restart (the app's activities ended and started again from the launcher), dump; login &lt;mobile&gt; &lt;password&gt;
 * and logout (the H5 page's part, on the web page on top); qr [text] (the camera's picture); state (the server's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppDriver.useStandInServer();
        AppDriver app = new AppDriver().launch().waitFor(2000);
        System.out.println(app.text());
        String file = System.getProperty("deli.steps");
        BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            String[] step = line.trim().split(" ", 3);
            System.out.println("> " + line.trim());
            try {
                switch (step[0]) {
                    case "tap": // tap <id name or text> [n]: a number at the end picks the n-th shown match
                        Matcher tap = Pattern.compile("(.+?)(?: (\\d+))?").matcher(line.trim().substring(4));
                        tap.matches();
                        app.tap(tap.group(1), tap.group(2) == null ? 1 : Integer.parseInt(tap.group(2)));
                        break;
                    case "type": app.type(step[1], step.length > 2 ? step[2] : ""); break;
                    case "scroll": app.scroll(step[1], Integer.parseInt(step[2])); break;
                    case "pull": app.pull(step[1]); break;
                    case "enter": app.enter(step[1]); break;
                    case "wheel": app.wheel(Integer.parseInt(step[1]), step[2]); break;
                    case "restart": app.restart(); break;
                    case "back": app.back(); break;
                    case "wait": app.waitFor(Long.parseLong(step[1])); break;
                    case "login": app.login(step[1], step[2]); break;
                    case "logout": app.logout(); break;
                    case "qr": // puts a QR picture before the camera: the text given, else a new QR login session's
                        String qr = step.length > 1 ? line.trim().substring(3)
                                : AppDriver.serverGet("/stub/qr").get("text").getAsString();
                        AppDriver.camera(qr);
                        System.out.println("camera: " + qr);
                        continue;
                    case "state": System.out.println(AppDriver.serverGet("/stub/state")); continue;
                    case "dump": break;
                    default: continue;
                }
                System.out.println(app.text());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }
}
