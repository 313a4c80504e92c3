package midavo.car.ui.carer.homepage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import backend.CarServer;
import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;

/** Ways to the home tab's screens, reading their lists, and server data other than the seed. */
abstract class HomepageTestCase extends AppTestCase {

    @After
    public void seedData() {
        System.clearProperty("car.server.data");
    }

    /** Reloads the server with the seed data as changed by change (until the test ends). */
    static void reseed(Consumer<JsonObject> change) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("server-data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("car.server.data", file.toString());
        CarServer.reset();
    }

    /** The shown row i of the list, once the list shows at least n rows. */
    static View row(ListView list, int n, int i) {
        waitFor(n + " rows", () -> list.getChildCount() >= n);
        return list.getChildAt(i);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Logs in and taps the message icon in the home tab's title. */
    static NoticeActivity openNotices(String phone, String pwd) {
        MainActivity main = logIn(phone, pwd);
        click(main, R.id.iv_titlet_right);
        return next(main, NoticeActivity.class);
    }

    /** Taps row i of the notice list (of n rows) and returns the notice details it opens. */
    static NoticeDetailActivity openDetail(NoticeActivity notices, int n, int i) {
        row((ListView) notices.findViewById(R.id.lv_notice), n, i).performClick();
        return next(notices, NoticeDetailActivity.class);
    }
}
