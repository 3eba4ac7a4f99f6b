/*
 * Tests the five forms that complete a submitted loan application: loan details, personal details,
 * contacts, job, and assets and debts. Before each test, application 20001 is written into the
 * test server's state for the signed-in user. Each form is opened for that application and waits
 * for its progress dialog to close, which marks the end of its load. A test either fills fields
 * and saves, then reopens the form to prove the values came back from the server, or runs a table
 * of bad values through the shared refuses helper from BorrowTest. The last test also checks that
 * the borrower-info overview counts a finished form.
 */
package com.obtelio.bkclient.tabmain.selmenex.borrow;

import static com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowTest.choose;
import static com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowTest.refuses;
import static com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowTest.pick;
import static com.obtelio.bkclient.tabmain.selmenex.borrow.BorrowTest.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.AppTest;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The five forms of a submitted application: each keeps what is saved, and refuses a wrong field. */
public class BorrowerFormsTest extends AppTest {

    @Before
    public void anApplication() {
        BorrowTest.logIn();
        JsonObject row = new JsonObject();
        String[][] fields = {{"uid", "10001"}, {"apply_id", "20001"}, {"realname", "张三"}, {"mb_phone", "13800138000"},
            {"sex", "0"}, {"birthday", "1990-03-07"}, {"address_city", "110100"}, {"loan_amount", "50000"},
            {"did", "12"}, {"month_income", "15000"}, {"loan_apply_status", "审核中"}};
        for (String[] f : fields) {
            row.addProperty(f[0], f[1]);
        }
        // The row is added straight into the server's live state, so the forms load it as if it
        // had been submitted.
        StubServer.state().getAsJsonArray("loan_applications").add(row);
    }

    /** The form opened for that application, once its saved data has arrived (the progress dialog is gone). */
    static <T extends Activity> T open(Class<T> cls) {
        T a = start(cls, new Intent().putExtra("apply_id", "20001"));
        // The wait assumes the form showed a dialog while loading. The latest dialog must exist,
        // and it is considered done once it no longer shows.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static void save(Activity a) {
        click(a, R.id.tv_save);
        // A successful save closes the form, so the toast is checked only after the form is
        // finishing.
        await(a::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoanInfoShowsTheApplicationAndKeepsWhatIsSaved() {
        BorrowerBorrowInfoAc a = open(BorrowerBorrowInfoAc.class);
        // City code 110100 and term 12 from the seeded row appear as their display texts, while
        // the purpose, absent from the seed, shows the first purpose in the list.
        assertEquals("北京", text(a, R.id.tv_city));
        assertEquals("50000", text(a, R.id.et_amount));
        assertEquals("12个月", text(a, R.id.tv_due));
        assertEquals("短期周转", text(a, R.id.tv_purpose));
        set(a, R.id.et_title, "装修新房借款");
        choose(a, R.id.tv_purpose, 4);
        // Row 4 of the term list is the 24-month term that the reopened form must show.
        choose(a, R.id.tv_due, 4);
        pick(a, R.id.tv_city, 5);
        save(a);

        // A second instance loads from the server again, so matching values prove that the save
        // reached the server, not just the first screen.
        BorrowerBorrowInfoAc again = open(BorrowerBorrowInfoAc.class);
        assertEquals("上海", text(again, R.id.tv_city));
        assertEquals("装修新房借款", text(again, R.id.et_title));
        assertEquals("装修借款", text(again, R.id.tv_purpose));
        assertEquals("24个月", text(again, R.id.tv_due));
    }

    @Test
    public void theLoanInfoChecksAmountAndTitleAndAnUnknownApplicationIsRefused() {
        BorrowerBorrowInfoAc a = open(BorrowerBorrowInfoAc.class);
        set(a, R.id.et_title, "装修新房借款");
        refuses(a, R.id.tv_save, new Object[][] {{R.id.et_amount, "", "请输入借款金额！"},
            {R.id.et_amount, "29999", "借款金额需在3万~30万元之间！"}, {R.id.et_amount, "300001", "借款金额需在3万~30万元之间！"},
            {R.id.et_title, "", "请输入借款标题！"}, {R.id.et_title, "装修借款a", "借款标题必须为4-14个汉字！"}});

        // An apply_id the server does not hold must be refused with a toast instead of showing an
        // empty form.
        BorrowerBorrowInfoAc unknown = start(BorrowerBorrowInfoAc.class, new Intent().putExtra("apply_id", "99999"));
        await(() -> "借款申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        // tapped before any data came, the purpose list is still the loan purposes (dictionary 12060)
        click(unknown, R.id.tv_purpose);
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertEquals("短期周转", items[0].toString());
        // The dictionary list holds 8 purposes, with the short-term one first.
        assertEquals(8, items.length);
    }

    @Test
    public void thePersonalInfoReadsTheIdCardPicksAddressesAndKeepsThem() {
        BorrowerPersonalInfoAc a = open(BorrowerPersonalInfoAc.class);
        assertEquals("张三", text(a, R.id.et_real_name));
        set(a, R.id.et_cardid, "11010119920815004X");
        assertEquals("1992-08-15", text(a, R.id.tv_birth));
        assertEquals("女士", text(a, R.id.tv_sex));
        choose(a, R.id.tv_education, 1);
        // Row 0 of the living-type list is renting, which shows the rent fields that are then
        // filled.
        choose(a, R.id.tv_live_type, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_rent).getVisibility());
        set(a, R.id.tv_start_date, "2020-01-01");
        set(a, R.id.tv_end_date, "2021-01-01");
        set(a, R.id.et_rent, "3000");
        pick(a, R.id.tv_live_address, 0, 0);
        pick(a, R.id.tv_card_address, 2, 1);
        assertEquals("湖北 宜昌市", text(a, R.id.tv_card_address));
        save(a);

        BorrowerPersonalInfoAc again = open(BorrowerPersonalInfoAc.class);
        // The ID was typed with a capital X but is expected back with a lowercase x, so the save
        // or reload path lowercases the check letter.
        String[][] shown = {{text(again, R.id.et_cardid), "11010119920815004x"}, {text(again, R.id.tv_sex), "女士"},
            {text(again, R.id.tv_education), "本科"}, {text(again, R.id.tv_live_type), "租房"},
            {text(again, R.id.tv_end_date), "2021-01-01"}, {text(again, R.id.et_rent), "3000"},
            {text(again, R.id.tv_live_address), "北京 北京市"}, {text(again, R.id.tv_card_address), "湖北 宜昌市"}};
        for (String[] s : shown) {
            assertEquals(s[1], s[0]);
        }
    }

    @Test
    public void thePersonalInfoChecksNameIdCardPhoneRentDatesAndAddressLengths() {
        BorrowerPersonalInfoAc a = open(BorrowerPersonalInfoAc.class);
        set(a, R.id.et_cardid, "110101199003074514");
        choose(a, R.id.tv_live_type, 0);
        set(a, R.id.tv_start_date, "2020-01-01");
        // 51 copies of one character, one over the 50-character limit of each detail-address
        // field.
        String longAddress = new String(new char[51]).replace('\0', '路');
        refuses(a, R.id.tv_save, new Object[][] {{R.id.et_real_name, "Li", "真实姓名必须为2-15个汉字！"},
            {R.id.et_cardid, "110101199003074515", "请输入正确的身份证号！"}, {R.id.et_cardid, "", "请输入正确的身份证号！"},
            {R.id.et_phone, "1380013800", "请输入正确的手机号码！"}, {R.id.et_rent, "-1", "租金需大于0！"},
            {R.id.tv_start_date, "2999-01-01", "租房开始时间不能大于今天！"},
            {R.id.tv_end_date, "1999-01-01", "租房结束时间需大于租房开始时间！"},
            {R.id.et_live_detail, longAddress, "居住详细地址须为0-50个字符！"},
            {R.id.et_card_detail, longAddress, "证件详细地址须为0-50个字符！"},
            {R.id.et_household_detail, longAddress, "户籍详细地址须为0-50个字符！"}});
    }

    @Test
    public void theContactsShowTheSpouseWhenMarriedAndKeepWhatIsSaved() {
        BorrowerContactsInfoAc a = open(BorrowerContactsInfoAc.class);
        // Row 1 of the marital list is married, which must reveal the spouse rows.
        choose(a, R.id.tv_marital_status, 1);
        assertEquals("已婚", text(a, R.id.tv_marital_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_spouse).getVisibility());
        set(a, R.id.et_spouse_name, "李四");
        set(a, R.id.et_spouse_phone, "13900139001");
        choose(a, R.id.tv_children, 1);
        choose(a, R.id.tv_family_relationship, 0);
        set(a, R.id.et_family_name, "张大山");
        save(a);

        BorrowerContactsInfoAc again = open(BorrowerContactsInfoAc.class);
        // The spouse rows must also be shown on reload when the saved status is married, not only
        // after a tap in the list.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_spouse).getVisibility());
        assertArrayEquals(new String[] {"已婚", "李四", "13900139001", "有", "父母", "张大山"},
            new String[] {text(again, R.id.tv_marital_status), text(again, R.id.et_spouse_name),
                text(again, R.id.et_spouse_phone), text(again, R.id.tv_children),
                text(again, R.id.tv_family_relationship), text(again, R.id.et_family_name)});
    }

    @Test
    public void theContactsCheckEachNameAndPhoneThatIsFilledIn() {
        BorrowerContactsInfoAc a = open(BorrowerContactsInfoAc.class);
        // Each case fills in one contact field with a bad value and leaves the rest empty, so only
        // the filled field is checked. "139" is too short, and "139001390011" has 12 digits.
        refuses(a, R.id.tv_save, new Object[][] {{R.id.et_spouse_name, "Li", "配偶姓名需输入2-15个中文！"},
            {R.id.et_spouse_phone, "139", "请输入正确配偶手机号"}, {R.id.et_family_name, "张", "直属亲人姓名需输入2-15个中文！"},
            {R.id.et_family_phone, "2390013900", "请输入正确直属亲人手机号"},
            {R.id.et_other_name, "Wang", "其他联系人姓名需输入2-15个中文！"},
            {R.id.et_other_phone, "139001390011", "请输入正确其他联系人手机号"}});
    }

    @Test
    public void theJobInfoCountsTheYearsFromTheEntryDateAndKeepsWhatIsSaved() {
        BorrowerJobInfoAc a = open(BorrowerJobInfoAc.class);
        set(a, R.id.et_company, "示例科技有限公司");
        choose(a, R.id.tv_company_type, 2);
        choose(a, R.id.tv_industry, 1);
        click(a, R.id.tv_entry_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate entered = LocalDate.now().minusYears(2);
        // DatePicker months count from 0, hence the minus one. For an entry two years back in
        // March, 2 is passed.
        date.updateDate(entered.getYear(), entered.getMonthValue() - 1, entered.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback, which writes the date and works out the years of service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entered.toString(), text(a, R.id.tv_entry_time));
        // An entry date exactly two years before today falls in the one-to-three-year band.
        assertEquals("一年至三年", text(a, R.id.tv_entry_age));
        pick(a, R.id.tv_address, 2, 1);
        set(a, R.id.et_phone, "021-12345678");
        save(a);

        BorrowerJobInfoAc again = open(BorrowerJobInfoAc.class);
        assertArrayEquals(new String[] {"示例科技有限公司", "民营企业", "信息技术", "一年至三年", "湖北 宜昌市", "021-12345678"},
            new String[] {text(again, R.id.et_company), text(again, R.id.tv_company_type),
                text(again, R.id.tv_industry), text(again, R.id.tv_entry_age), text(again, R.id.tv_address),
                text(again, R.id.et_phone)});
    }

    @Test
    public void theJobInfoChecksCompanyDepartmentDatePhoneIncomeAndAddress() {
        BorrowerJobInfoAc a = open(BorrowerJobInfoAc.class);
        // "示例" has 2 characters, under the 4 the company name needs. "a" is one under the
        // department's minimum of 2.
        refuses(a, R.id.tv_save, new Object[][] {{R.id.et_company, "示例", "公司名称必须为4-50个字符！"},
            {R.id.et_department, "a", "所在部门必须为2-40个字符！"}, {R.id.tv_entry_time, "2999-01-01", "入职时间不能大于今天！"},
            {R.id.et_phone, "12", "请输入正确的公司号码！"}, {R.id.et_salary, "-1", "月收入需大于0！"},
            {R.id.et_details_address, new String(new char[51]).replace('\0', 'a'), "详细地址须为0-50个字符！"}});
    }

    @Test
    public void theAssetsOfferTheLoanRowsOnlyWithAHouseOrCarAndTheInfoCountsTheFormsDone() {
        BorrowerDebtInfoAc a = open(BorrowerDebtInfoAc.class);
        // The mortgage row stays hidden until the house answer is yes (row 1).
        assertEquals(View.GONE, a.findViewById(R.id.ll_house_loan).getVisibility());
        choose(a, R.id.tv_house, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_house_loan).getVisibility());
        // Once shown, the mortgage row starts on the no-mortgage answer.
        assertEquals("无房贷", text(a, R.id.tv_house_loan));
        choose(a, R.id.tv_house_loan, 1);
        choose(a, R.id.tv_car, 1);
        assertEquals("无车贷", text(a, R.id.tv_car_loan));
        choose(a, R.id.tv_card, 1);
        save(a);

        BorrowerDebtInfoAc again = open(BorrowerDebtInfoAc.class);
        // The bank loan field, never touched, must read back its default "无".
        assertArrayEquals(new String[] {"有", "房贷还款中", "有", "无车贷", "有", "无"},
            new String[] {text(again, R.id.tv_house), text(again, R.id.tv_house_loan), text(again, R.id.tv_car),
                text(again, R.id.tv_car_loan), text(again, R.id.tv_card), text(again, R.id.tv_bank_loan)});

        BorrowerInfoAc info = start(BorrowerInfoAc.class, new Intent().putExtra("apply_id", "20001"));
        // The overview marks the assets form done after its save, while the forms never saved in
        // this test stay not done.
        await(() -> text(info, R.id.tv_debtinfo).equals("已完成"));
        assertEquals("未完成", text(info, R.id.tv_borrowinfo));
        assertEquals("未填写", text(info, R.id.tv_jobinfo));
    }
}
