/*
 * Shows a member list in the rv_user RecyclerView through a TaskDispatchAdapter and lets the user
 * remove members through each row's tv_delete view. The adapter's data holds the members:
 * setMembers replaces it, getMembers returns it, and delete clicks remove from it. After a
 * removal, the CombinationEventListener is told whether confirming is allowed.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AstItemAdapter;
import ixbevio.TaskDispatchAdapter;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MemberListController {
   public final TaskDispatchAdapter adapter;
   public final CombinationEventListener event;
   public final RecyclerView recyclerView;

   public MemberListController(View mView, CombinationEventListener event) {
      Intrinsics.checkNotNullParameter(mView, "mView");
      Intrinsics.checkNotNullParameter(event, "event");
      this.event = event;
      View view = mView.findViewById(R.id.rv_user);
      Intrinsics.checkNotNullExpressionValue(view, "mView.findViewById(R.id.rv_user)");
      this.recyclerView = (RecyclerView)view;
      this.adapter = new TaskDispatchAdapter();
      this.recyclerView.setAdapter(this.adapter);
      // Only child-view clicks are wired up; the lambda passes this controller to the static
      // handler explicitly.
      this.adapter.onItemChildClickListener = (itemAdapter, clickedView, position) -> handleChildClick(this, itemAdapter, clickedView, position);
   }

   public static final void handleChildClick(MemberListController this$0, AstItemAdapter itemAdapter, View view, int position) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // Clicks on any other child view are ignored.
      if (view.getId() == R.id.tv_delete) {
         // With one member left, the click only shows a toast saying the last member cannot be
         // deleted, so this path never empties the list.
         if (this$0.adapter.getData().size() == 1) {
            ToastUtil.showToast("您不能删除最后一位成员", 17);
            return;
         }

         this$0.adapter.remove(position);
         CombinationEventListener listener = this$0.event;
         Collection data = this$0.adapter.getData();
         Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
         // Confirm stays enabled while any member remains.
         listener.setConfirmEnabled(!data.isEmpty());
      }

   }

   public final List<ContactUserEntity> getMembers() {
      Collection data = this.adapter.getData();
      Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
      return (List)data;
   }

   public final void setMembers(List<ContactUserEntity> members) {
      Intrinsics.checkNotNullParameter(members, "members");
      this.adapter.setData(members);
   }
}
