package tuba.tools;

import static org.robolectric.Shadows.shadowOf;
import org.androidannotations.api.BackgroundExecutor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import tuba.tools.hexfull.R;
import tuba.tools.ui.HexView;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DebugTmpTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Test public void dump() throws Exception {
        BackgroundExecutor.setExecutor(Runnable::run);
        File f = HexDiffTest.file(tmp, "a", "Hello, world! 0123456789");
        HexDiffActivity_ a = HexDiffTest.compare(f, f);
        android.view.View root = a.getWindow().getDecorView();
        dump(root, "");
        System.out.println("density " + a.getResources().getDisplayMetrics());
    }
    void dump(android.view.View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup && !(v instanceof HexView))
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        if (v instanceof HexView) for (int i = 0; i < ((HexView) v).getChildCount(); i++) dump(((HexView) v).getChildAt(i), ind + "  ");
    }
}
