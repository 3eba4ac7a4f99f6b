/*
 * Runs the later loan form end to end against the stub server. The form fills in the real name
 * from the server, takes a city from the city list and refuses an amount under its minimum. It
 * files an application only after the OK button in the confirmation dialog is pressed. The result
 * page then leads to the application's form list, whose completion percent rises after one detail
 * form is saved. button finds the dialog's OK by searching the view tree for its label, since the
 * button is not reached through an id.
 */
package com.obtelio.bkclient.tabmain.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.datebase.Store;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.applyrecord.LoanInfoDetailAc;
import com.obtelio.bkclient.tabmain.account.applyrecord.LoanInfoMainAc;
import com.obtelio.bkclient.tabmain.account.info.CityListAc;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The later loan form: the server's limits, a confirmation, then the application's forms and their completion. */
public class BorrowTwinTest extends AppTest {

    @Test
    public void aConfirmedApplicationLeadsToItsFormsWhoseCompletionCountsEachSave() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        // The stored uid and the logged flag are set directly, without going through the login
        // screen.
        App.getInstance().setLogged(true);
        BorrowAc form = start(BorrowAc.class, new Intent().putExtra("CODE", "xjd").putExtra("ProductName", "薪金贷"));
        await(() -> "张三".equals(text(form, R.id.edt_realName)));
        click(form, R.id.edt_city);
        // The city list is started by hand from the form's own request, and its answer is fed back
        // with receiveResult. This is needed because Robolectric does not pass results between
        // activities started this way.
        Intent request = shadowOf(form).getNextStartedActivity();
        CityListAc cities = start(CityListAc.class, request);
        ((ListView) cities.findViewById(R.id.lv_city)).performItemClick(null, 5, 0);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        ((TextView) form.findViewById(R.id.edt_salary)).setText("8000");
        ((TextView) form.findViewById(R.id.edt_amount)).setText("20000");
        click(form, R.id.btn_xinjindaiBuyNow);
        // 20,000 is under the 30,000 floor the toast states, so the form refuses it.
        assertEquals("借款金额不能小于3万", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.edt_amount)).setText("50000");
        int applications = StubServer.state().getAsJsonArray("loan_applications").size();
        click(form, R.id.btn_xinjindaiBuyNow);
        // Tapping buy only opens the confirmation dialog; the application count stays the same
        // until its OK is pressed.
        assertEquals(applications, StubServer.state().getAsJsonArray("loan_applications").size());
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The city chosen earlier must still be shown after the dialog and the submission.
        assertEquals("上海", text(form, R.id.edt_city));

        BorrowResultAc result = follow(form, BorrowResultAc.class);
        click(result, R.id.btn_complete_borrow);
        LoanInfoMainAc main = follow(result, LoanInfoMainAc.class);
        // A new application starts with none of its forms completed.
        await(() -> "0%".equals(text(main, R.id.finish_percent_text)));
        click(main, R.id.loan_info_text_1);
        Intent detailRequest = shadowOf(main).peekNextStartedActivity();
        LoanInfoDetailAc detail = follow(main, LoanInfoDetailAc.class);
        await(() -> "50000".equals(text(detail, R.id.amount_edit)));
        ((TextView) detail.findViewById(R.id.title_edit)).setText("周转");
        click(detail, R.id.btn_save);
        await(detail::isFinishing);
        // The detail's result code is handed back by hand so the list page reacts to the save and
        // updates its completion.
        shadowOf(main).receiveResult(detailRequest, shadowOf(detail).getResultCode(), null);
        // One saved form lifts the completion from 0% to 20%.
        await(() -> "20%".equals(text(main, R.id.finish_percent_text)));
    }

    /**
     * Searches the view tree depth first for the first Button whose text equals label exactly, and
     * returns null when none matches. A missing label therefore fails as a NullPointerException at
     * the caller's performClick.
     */
    static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
