/*
 * Lets the user pick a payment method. It either shows a single "recently used" entry with a
 * "more" control, or renders the full list of methods into a container. Each item view is tagged
 * with its payment id, and one shared click listener passes that id on. selectPayment keeps
 * exactly one radio button checked and reports each change to the host activity or parent
 * fragment. The payments list is changed in place by filterPayments, so every later lookup sees
 * the shortened list.
 */
package com.sankuai.hotel.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.ScreenInfo;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.datarequest.buy.BankCard;
import com.sankuai.meituan.model.datarequest.buy.Payment;

import java.util.Iterator;
import java.util.List;

import unnamed.LastPaymentStore;
import unnamed.PaymentChecker;

public class PaymentListFragment extends BaseRoboFragment
{
    /**
     * Preferred method id from the arguments, used first when no recent payment exists.
     */
    private int paymentId;
    private OnPaymentSelectedListener paymentListener;
    private List<Payment> payments;
    /**
     * Starts at -1 so the first selectPayment call always differs, clears no view and notifies the
     * listener.
     */
    private int selectedId;
    private View.OnClickListener clickListener;
    
    public PaymentListFragment()
    {
        this.selectedId = -1;
        this.clickListener = new PaymentItemClickListener(this);
    }
    
    public static PaymentListFragment newInstance(int paymentId, List<Payment> payments)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("payment", paymentId);
        bundle.putString("payments", gson.toJson(payments));
        PaymentListFragment fragment = new PaymentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Rebuilds the container from scratch, creating one view per filtered payment with no view to
     * reuse. The Integer tag is what setPaymentChecked later finds through findViewWithTag.
     */
    final void renderPayments()
    {
        LinearLayout paymentsContainer = (LinearLayout)getView().findViewById(R.id.payments);
        paymentsContainer.removeAllViews();
        PaymentAdapter paymentAdapter = new PaymentAdapter(getActivity(), filterPayments());
        int iCount = paymentAdapter.getCount();
        for (int i = 0; i < iCount; i++)
        {
            View itemView = paymentAdapter.getView(i, null, null);
            itemView.setTag(Integer.valueOf(paymentAdapter.getPayment(i)
                    .getId()));
            itemView.setOnClickListener(clickListener);
            paymentsContainer.addView(itemView);
        }
    }
    
    final void selectPayment(int paymentId)
    {
        // Selecting the already selected id does nothing, so the listener does not fire again.
        if (selectedId != paymentId)
        {
            setPaymentChecked(selectedId, false);
            setPaymentChecked(paymentId, true);
            selectedId = paymentId;
            if (paymentListener != null)
            {
                paymentListener.onPaymentSelected(paymentId);
            }
        }
    }
    
    private void setPaymentChecked(int paymentId, boolean checked)
    {
        // findViewWithTag compares tags with equals, so a freshly boxed Integer finds the item;
        // ids with no view are skipped.
        View itemView = getView().findViewWithTag(Integer.valueOf(paymentId));
        if (itemView != null)
        {
            ((RadioButton)itemView.findViewById(R.id.checked)).setChecked(checked);
        }
    }
    
    private List<Payment> filterPayments()
    {
        // Only on screens with density above 1.5 and height above 960 is the first entry with id
        // 301 dropped. The loop breaks straight after the removal so the iterator is not advanced
        // over the modified list.
        if (!(ScreenInfo.density <= 1.5) && ScreenInfo.screenHeight > 960 && !CollectionUtils.isEmpty(payments))
        {
            Iterator<Payment> iterator = payments.iterator();
            while (iterator.hasNext())
            {
                Payment payment = iterator.next();
                if (301 == payment.getId())
                {
                    payments.remove(payment);
                    break;
                }
            }
        }
        // The recent method is also removed from the full list, so it does not appear twice.
        Payment lastPayment = getLastPayment();
        if (lastPayment != null)
        {
            for (Payment payment : payments)
            {
                if (payment.getId() == lastPayment.getId())
                {
                    payments.remove(payment);
                    break;
                }
            }
        }
        return payments;
    }
    
    private boolean containsPayment(int paymentId)
    {
        for (Payment entity : payments)
        {
            if (entity.getId() == paymentId)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the listed payment that matches the stored last id. A stored bank card overrides
     * that with a made-up entry of id 999, named by card type: type 1 gives "信用卡支付" and any other
     * type gives "储蓄卡支付". It returns null when there is neither a match nor a card.
     */
    private Payment getLastPayment()
    {
        Payment result = null;
        LastPaymentStore bankCardStore = LastPaymentStore
                .getInstance(getActivity().getApplicationContext());
        int lastPaymentId = bankCardStore.getLastPaymentId();
        BankCard bankCard = bankCardStore.getBankCard();
        for (Payment entity : payments)
        {
            if (entity.getId() == lastPaymentId)
            {
                result = entity;
                break;
            }
        }
        if (bankCard != null)
        {
            result = new Payment();
            result.setId(999);
            result.setName(String.format("%s支付", new Object[] { (bankCard.getType() == 1) ? "信用卡" : "储蓄卡" }));
        }
        return result;
    }
    
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof OnPaymentSelectedListener)
        {
            paymentListener = (OnPaymentSelectedListener)activity;
        }
        // Checked after the activity, so a parent fragment that implements the listener wins over
        // the activity.
        if (getParentFragment() instanceof OnPaymentSelectedListener)
        {
            paymentListener = (OnPaymentSelectedListener)getParentFragment();
        }
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            if (getArguments().containsKey("payments"))
            {
                // The TypeToken subclass gives gson the generic List<Payment> type that a plain
                // class literal cannot express.
                payments = (List<Payment>)gson.fromJson(getArguments().getString("payments"),
                        new PaymentListTypeToken(this).getType());
            }
            if (getArguments().containsKey("payment"))
            {
                paymentId = getArguments().getInt("payment");
            }
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_payments, container, false);
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        int firstSelectPaymentId;
        if (getLastPayment() != null)
        {
            // Visibility 0 is VISIBLE and 8 is GONE, so only the recent entry shows at first.
            view.findViewById(R.id.lastPaymentLay)
                    .setVisibility(0);
            view.findViewById(R.id.payments)
                    .setVisibility(8);
            Payment lastPayment = getLastPayment();
            View lastPaymentItem = getView().findViewById(R.id.lastPayment);
            lastPaymentItem.setTag(Integer.valueOf(lastPayment.getId()));
            ((TextView)lastPaymentItem.findViewById(R.id.last_payment)).setText("最近使用：" + lastPayment.getName());
            lastPaymentItem.setOnClickListener(clickListener);
            getView().findViewById(R.id.more)
                    .setOnClickListener(new MorePaymentsClickListener(this));
            firstSelectPaymentId = getLastPayment().getId();
        }
        else
        {
            view.findViewById(R.id.lastPaymentLay)
                    .setVisibility(8);
            view.findViewById(R.id.payments)
                    .setVisibility(0);
            renderPayments();
            // Fallback order: the argument id if it is listed; otherwise 101 if it is listed and
            // PaymentChecker reports it available; otherwise 999 if listed; otherwise the first
            // payment. For example, an argument id that is not listed, with the checker available
            // and 101 listed, selects 101.
            if (containsPayment(paymentId))
            {
                firstSelectPaymentId = paymentId;
            }
            else if (!new PaymentChecker(getActivity()).isAvailable() || !containsPayment(101))
            {
                if (containsPayment(999))
                {
                    firstSelectPaymentId = 999;
                }
                else
                {
                    firstSelectPaymentId = payments.get(0)
                            .getId();
                }
            }
            else
            {
                firstSelectPaymentId = 101;
            }
        }
        // Because selectedId starts at -1, this first call checks the chosen item and notifies the
        // listener.
        selectPayment(firstSelectPaymentId);
    }
}
