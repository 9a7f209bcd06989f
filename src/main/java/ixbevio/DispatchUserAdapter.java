/*
 * Binds each ContactUserEntity's name into the row. The close icon is registered as a child click
 * target, so taps on iv_close reach the adapter's child click listener.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

public final class DispatchUserAdapter extends AstItemAdapter {


    public DispatchUserAdapter() {
        super(R.layout.item_ast_dispatch_show_user, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        ContactUserEntity item = (ContactUserEntity) o;
        helper.setText(R.id.tv_username,item.getUserName())
                .addOnClickListener(R.id.iv_close);
    }


}
