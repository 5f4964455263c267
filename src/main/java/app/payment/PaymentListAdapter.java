/*
 * Lists distributor, customer and dealer payments in a list adapter and lets them be filtered by
 * text. The adapter keeps two lists: allItems, the full list given at construction, and items, the
 * rows currently shown. PaymentFilter builds a new items list from allItems and publishes it;
 * after that, getCount, getItem and getView read only items. getView resolves fields that depend
 * on the subtype, such as distributor, dealer, customer and bank account, by instanceof checks on
 * each payment, then fills a cached row holder.
 */
package app.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalveno.generic.dto.BankAccountDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DealerPaymentDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.PaymentDTO;
import com.dalveno.generic.dto.PaymentMethodDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.util.CurrencyFormatter;
import app.util.StringUtils;
import app.util.TextFormatter;

public class PaymentListAdapter extends ArrayAdapter<PaymentDTO> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows currently shown; publishResults replaces this list after each filter run.
     */
    private List<? extends PaymentDTO> items;
    /**
     * The unfiltered list from the constructor. Filtering always starts from it, so narrowing and
     * then widening a query brings items back.
     */
    private List<? extends PaymentDTO> allItems;
    private PaymentFilter paymentFilter;

    public PaymentListAdapter(Context context, List<? extends PaymentDTO> items) {
        // The superclass gets no list, so its own storage stays empty; getItem and getCount are
        // overridden to read items instead.
        super(context, R.layout.listitem_payment);
        this.context = context;
        // Both names point at the same list until the first filter run publishes a new one.
        this.items = this.allItems = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null input becomes one shared empty list for both fields, so counts and filtering work
        // on zero rows.
        if (this.items == null) this.items = this.allItems = new ArrayList<PaymentDTO>();
    }

    @Override
    public PaymentDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused afterwards.
        if (paymentFilter == null) paymentFilter = new PaymentFilter();
        return paymentFilter;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filter changes the rows.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PaymentRowHolder holder;
        // A fresh row inflates the layout and stores its views in a holder tag; a recycled row
        // reuses that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_payment, null);
            holder = new PaymentRowHolder();

            holder.distributorView = view.findViewById(R.id.tv_distributor);
            holder.createdByView = view.findViewById(R.id.tv_created_by);
            holder.dateView = view.findViewById(R.id.tv_date);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.paymentMethodView = view.findViewById(R.id.tv_payment_method);
            holder.bankAccountView = view.findViewById(R.id.tv_bank_account);
            holder.totalView = view.findViewById(R.id.tv_total);
            holder.dealerView = view.findViewById(R.id.tv_dealer);
            holder.customerView = view.findViewById(R.id.tv_customer);

            view.setTag(holder);
        } else {
            holder = (PaymentRowHolder) view.getTag();
        }

        PaymentDTO payment = getItem(position);
        if (payment != null) {
            // The distributor name falls back to dummy_string unless one of the three payment
            // subtypes carries a distributor with a non-empty name. Any other PaymentDTO subtype
            // keeps the fallback.
            String distributor = this.context.getResources().getString(R.string.dummy_string);
            DistributorDTO dist = null;
            boolean isDistributorPayment = payment instanceof DistributorPaymentDTO;
            boolean isCustomerPayment = payment instanceof CustomerPaymentDTO;
            boolean isDealerPayment = payment instanceof DealerPaymentDTO;
            if (isDistributorPayment) {
                DistributorPaymentDTO distributorPayment = (DistributorPaymentDTO) payment;
                dist = distributorPayment.getDistributor();
            } else if (isCustomerPayment) {
                CustomerPaymentDTO customerPayment = (CustomerPaymentDTO) payment;
                dist = customerPayment.getDistributor();
            } else if (isDealerPayment) {
                DealerPaymentDTO dealerPayment = (DealerPaymentDTO) payment;
                dist = dealerPayment.getDistributor();
            }
            if (dist != null && StringUtils.isNotEmpty(dist.getName()))
                distributor = dist.getName();
            // Dealer rows show the dealer in their own view, using a dash placeholder when the
            // name is missing. They also wrap the distributor name in the payment_distributor_name
            // format.
            if (isDealerPayment) {
                DealerPaymentDTO dealerPayment = (DealerPaymentDTO) payment;
                String dealer = (dealerPayment.getDealer() != null && StringUtils.isNotEmpty(dealerPayment.getDealer().getName())) ? dealerPayment.getDealer().getName() : "--- ---";
                holder.dealerView.setVisibility(View.VISIBLE);
                holder.dealerView.setText(String.format("%s", dealer));
                distributor = TextFormatter.formatString(this.context, R.string.payment_distributor_name, distributor);
            } else {
                holder.dealerView.setVisibility(View.GONE);
            }
            holder.distributorView.setText(String.format("%s", distributor));
            // Customer rows do the same with the customer name, falling back to dummy_string.
            if (isCustomerPayment) {
                CustomerPaymentDTO customerPayment = (CustomerPaymentDTO) payment;
                String customerName = this.context.getResources().getString(R.string.dummy_string);
                if (customerPayment.getCustomer() != null && StringUtils.isNotEmpty(customerPayment.getCustomer().getCustomerName()))
                    customerName = customerPayment.getCustomer().getCustomerName();
                holder.customerView.setVisibility(View.VISIBLE);
                holder.customerView.setText(String.format("%s", customerName));
                distributor = String.format(this.context.getResources().getString(R.string.payment_distributor_name), distributor);
            } else {
                holder.customerView.setVisibility(View.GONE);
            }
            holder.distributorView.setText(String.format("%s", distributor));
            // The created-by line needs both a creator and its user name; the date line needs a
            // non-blank collection time.
            if (payment.getCreatedBy() != null && payment.getCreatedBy().getUserName() != null)
                holder.createdByView.setText(String.format(this.context.getResources().getString(R.string.payment_created_by), payment.getCreatedBy().getUserName()));
            else
                holder.createdByView.setText("");
            if (StringUtils.isNotBlank(payment.getCollectionTime())) {
                String dateTxt = String.format(this.context.getResources().getString(R.string.payment_collection_time_tv), payment.getCollectionTime());
                holder.dateView.setText(dateTxt);
            } else {
                holder.dateView.setText("");
            }

            // Dealer payments show their approval state instead of the payment status
            if (isDealerPayment) {
                // Approval has three states: null reads as pending, true as approved and false as
                // rejected. The label is upper-cased before getStatusText styles it.
                String text;
                if (payment.getIsApproved() == null) {
                    text = this.context.getResources().getString(R.string.common_pending);
                } else if (payment.getIsApproved()) {
                    text = this.context.getResources().getString(R.string.common_approved);
                } else {
                    text = this.context.getResources().getString(R.string.common_rejected);
                }
                holder.statusView.setText(TextFormatter.getStatusText(this.context, text.toUpperCase()), TextView.BufferType.SPANNABLE);
            } else {
                // Other payments pass their status string straight to getStatusText.
                holder.statusView.setText(TextFormatter.getStatusText(this.context, payment.getStatus()), TextView.BufferType.SPANNABLE);
            }

            String paymentMethod = this.context.getResources().getString(R.string.dummy_string);
            PaymentMethodDTO paymentMethodDTO = payment.getMethod();
            // Without a method, the label shows dummy_string. With one, the bank account line is
            // shown only when the method's showBankAccount flag is true according to
            // StringUtils.isTrue.
            if (paymentMethodDTO != null) {
                paymentMethod = paymentMethodDTO.getName();
                holder.bankAccountView.setVisibility(StringUtils.isTrue(paymentMethodDTO.getShowBankAccount()) ? View.VISIBLE : View.GONE);
            }
            String paymentMethodTxt = String.format(this.context.getResources().getString(R.string.payment_payment_method), paymentMethod);
            holder.paymentMethodView.setText(paymentMethodTxt);

            // The bank account comes from whichever subtype the payment is, just as the
            // distributor does.
            BankAccountDTO bankAccount = null;
            if (isDistributorPayment) {
                DistributorPaymentDTO distributorPayment = (DistributorPaymentDTO) payment;
                bankAccount = distributorPayment.getBankAccount();
            } else if (isCustomerPayment) {
                CustomerPaymentDTO customerPayment = (CustomerPaymentDTO) payment;
                bankAccount = customerPayment.getBankAccount();
            } else if (isDealerPayment) {
                DealerPaymentDTO dealerPayment = (DealerPaymentDTO) payment;
                bankAccount = dealerPayment.getBankAccount();
            }
            if (bankAccount != null) {
                // Fills the bank name, branch and account number into payment_bank_account_tv; a
                // null branch becomes an empty string.
                String bankAccountTxt = String.format(context.getResources().getString(R.string.payment_bank_account_tv)
                        , bankAccount.getBankName(), bankAccount.getBranchName() != null ? bankAccount.getBranchName() : ""
                        , bankAccount.getAccountNo());
                holder.bankAccountView.setText(bankAccountTxt);
            } else {
                // With no bank account, the view shows the fixed no-account text.
                holder.bankAccountView.setText(R.string.payment_bank_account_no_tv);
            }

            // The total is formatted by CurrencyFormatter only when an amount is present.
            if (payment.getAmount() != null)
                holder.totalView.setText(String.format("%s", CurrencyFormatter.format(payment.getAmount())));
            else
                holder.totalView.setText("");
        }

        return view;
    }

    /**
     * Holds one row's text views; getView stores it as the row's tag.
     */
    class PaymentRowHolder {
        TextView distributorView;
        TextView createdByView;
        TextView dateView;
        TextView statusView;
        TextView paymentMethodView;
        TextView bankAccountView;
        TextView totalView;
        TextView dealerView;
        TextView customerView;
    }

    /**
     * Always runs matchesQuery over allItems, never over the already filtered items. Android's
     * Filter runs performFiltering off the main thread and publishResults on it, so items only
     * changes on the main thread.
     */
    public class PaymentFilter extends Filter {

        /**
         * Returns true on the first field that contains the query according to
         * StringUtils.containsText. It checks, in order: the distributor name, the dealer name for
         * dealer payments, the customer name for customer payments, the collection time and the
         * currency-formatted amount. A null payment never matches.
         */
        private boolean matchesQuery(PaymentDTO payment, String query) {
            if (payment == null) return false;
            DistributorDTO dist = null;
            if (payment instanceof DistributorPaymentDTO) {
                DistributorPaymentDTO distributorPayment = (DistributorPaymentDTO) payment;
                dist = distributorPayment.getDistributor();
            } else if (payment instanceof CustomerPaymentDTO) {
                CustomerPaymentDTO customerPayment = (CustomerPaymentDTO) payment;
                dist = customerPayment.getDistributor();
            } else if (payment instanceof DealerPaymentDTO) {
                DealerPaymentDTO dealerPayment = (DealerPaymentDTO) payment;
                dist = dealerPayment.getDistributor();
            }
            if (dist != null && StringUtils.contains(dist.getName(), query))
                return true;

            if (payment instanceof DealerPaymentDTO) {
                DealerPaymentDTO dealerPayment = (DealerPaymentDTO) payment;
                DealerDTO dealer = dealerPayment.getDealer();
                if (dealer != null && StringUtils.contains(dealer.getName(), query))
                    return true;
            }

            if (payment instanceof CustomerPaymentDTO) {
                CustomerPaymentDTO customerPayment = (CustomerPaymentDTO) payment;
                CustomerDTO customer = customerPayment.getCustomer();
                if (customer != null && StringUtils.contains(customer.getCustomerName(), query))
                    return true;
            }

            if (StringUtils.contains(payment.getCollectionTime(), query))
                return true;

            if (StringUtils.contains(CurrencyFormatter.format(payment.getAmount()), query))
                return true;

            return false;
        }

        @Override
        protected FilterResults performFiltering(CharSequence cs) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list: for 40 payments, values is allItems
            // itself and count is 40.
            if (cs == null || cs.length() == 0) {
                results.values = allItems;
                results.count = allItems.size();
            } else {
                List<PaymentDTO> filteredItems = new ArrayList<PaymentDTO>();
                PaymentDTO item;
                // Original order is kept, so a query matching payments 2 and 5 yields a two-item
                // list with 2 before 5.
                for (int i = 0; i < allItems.size(); i++) {
                    item = allItems.get(i);
                    if (matchesQuery(item, cs.toString())) {
                        filteredItems.add(item);
                    }
                }
                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence cs, FilterResults filterResults) {
            // A null result list is replaced by an empty one, so getCount never sees null;
            // notifyDataSetChanged then redraws the rows.
            items = (List<? extends PaymentDTO>) filterResults.values;
            if (items == null) items = new ArrayList<PaymentDTO>();
            notifyDataSetChanged();
        }

    }

}
