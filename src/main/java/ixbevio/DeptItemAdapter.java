/*
 * Binds each ContactDeptEntity row by writing its department name into tv_dept_name of the
 * contact-department layout.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactDeptEntity;

public final class DeptItemAdapter extends AstItemAdapter {


    public DeptItemAdapter() {
        super(R.layout.item_dispatch_contact_dept, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        ContactDeptEntity item = (ContactDeptEntity) o;
        helper.setText(R.id.tv_dept_name,item.getDeptName());
    }


}
