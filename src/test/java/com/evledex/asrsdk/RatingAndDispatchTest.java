package com.evledex.asrsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixbevio.AppraiseDialog;
import stubs.AsrServer;
import stubs.StubServers;
import testsupport.AsrAuth;
import testsupport.Wait;
import unnamed.ApiUtil;
import unnamed.ToastUtil;

/** Issue 12: rating a transcript and dispatching it to colleagues. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndDispatchTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void authorise() {
        assertEquals("ok", AsrAuth.authorise());
        // Robolectric's Toast.makeText refuses the null text ToastUtil starts its toast with (a device takes it).
        ToastUtil.toast = Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT);
    }

    private static ConvertRecordEntity record(String name) {
        for (ConvertRecordEntity record : ApiUtil.getService().fetchRecordList(1, 50, 0).blockingFirst().getResult().getList()) {
            if (name.equals(record.getVoiceName())) {
                return record;
            }
        }
        throw new AssertionError("no record " + name);
    }

    /** Job 59: the second level ("比较准", score 3) is chosen in the rating dialog and stored on the server. */
    @Test
    public void ratingIsStored() {
        ConvertRecordEntity record = record("客户回访");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] chosen = new String[1];
        AppraiseDialog dialog = new AppraiseDialog(host, record, (image, title) -> chosen[0] = title, () -> { });
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rvList);
        Wait.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tvAppraise).performClick();
        assertEquals("比较准", chosen[0]);
        Wait.until(() -> Integer.valueOf(3).equals(AsrServer.ratings.get(record.getId())));
    }
}
