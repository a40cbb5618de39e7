package fwscratch;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class FwScratchTest {
  @Test public void t() {
    Context c = RuntimeEnvironment.getApplication();
    android.net.ConnectivityManager cm = (android.net.ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    System.out.println("FW3 " + cm.getActiveNetworkInfo().isConnected() + " " + com.baidu.android.sdk.tools.NetUtil.isNetworkConnected(c));
  }
}
