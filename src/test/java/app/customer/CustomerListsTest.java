/*
 * Exercises the fuzzy filters of DealerAdapter and CustomerListAdapter. It also checks the
 * customer row's badges, order amount and load-more signal, and the customer_name data binding.
 * Filtering completes asynchronously, so each filter call is followed by Backend.await polling
 * until the adapter count changes.
 */
package app.customer;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.padma.R;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import androidx.databinding.DataBindingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.binding.CustomerNameBinding;
import dealer2.DealerAdapter;
import productGroup.CustomerItemModel;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dealer and customer lists with their fuzzy search, paging, badges; the name binding. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Robolectric does not start the manifest's providers; Picasso.get() takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Builds a minimal customer from an id, a name and a code, the only fields the lists here
     * read.
     */
    private static CustomerDTO customer(long id, String name, String code) {
        CustomerDTO c = new CustomerDTO();
        c.setId(id);
        c.setCustomerName(name);
        c.setCustomerCode(code);
        return c;
    }

    private static DealerDTO dealer(String name, String code) {
        DealerDTO d = new DealerDTO();
        d.setName(name);
        d.setCode(code);
        return d;
    }

    @Test
    public void dealersAreFuzzySearchedBestFirst() {
        DealerAdapter adapter = new DealerAdapter(app, new ArrayList<>(Arrays.asList(
                dealer("Rahim Store", "DL-7"), dealer("Karim Traders", "DL-8"), dealer("Karimpur Hardware", "DL-9"))));
        // "karim" keeps two of three dealers. "Karim Traders" ranks ahead of "Karimpur Hardware",
        // so a closer match sorts first.
        adapter.getFilter().filter("karim");
        Backend.await(() -> adapter.getCount() == 2);
        assertEquals("Karim Traders", adapter.getItem(0).getName());
        // "rahm" lacks a letter of "Rahim" yet still matches, which shows the search tolerates
        // misspellings.
        adapter.getFilter().filter("rahm");
        Backend.await(() -> adapter.getCount() == 1);
        assertEquals("Rahim Store", adapter.getItem(0).getName());
        View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals("Code: DL-7", ((TextView) row.findViewById(R.id.tv_dealer_code)).getText().toString());
    }

    @Test
    public void customerListPagesSearchesAndShowsBadges() {
        CustomerListViewModel model = new CustomerListViewModel(app);
        model.addCustomers(Collections.singletonList(customer(1, "Nadia Pharmacy", "C-1")));
        // Parsed from JSON so the nested CustomerInfo Visited flag can be set. The keys use the
        // DTO's capitalised serialized names.
        model.addCustomers(Collections.singletonList(new Gson().fromJson(
                "{\"Id\":2,\"CustomerName\":\"Nabil Stores\",\"CustomerCode\":\"C-2\",\"CustomerInfo\":{\"Visited\":true}}",
                CustomerDTO.class)));
        List<CustomerDTO> customers = model.getCustomers().getValue();
        CustomerListAdapter adapter = new CustomerListAdapter(app, customers, false);
        boolean[] more = {false};
        // The one-element array lets the lambda record the flag, since a lambda cannot assign a
        // local variable.
        adapter.setLoadMoreListener(reached -> more[0] = reached);
        adapter.setOrderAmounts(Collections.singletonMap(2L, 1500.0));
        // Row 1 is the last of two, so binding it reports that the end of the list was reached.
        View row = adapter.getView(1, null, new FrameLayout(app));
        assertTrue(more[0]);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_visited).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_today).getVisibility());
        // The amount is looked up by customer id 2 and shown with a thousands separator and two
        // decimals.
        assertEquals("1,500.00", ((TextView) row.findViewById(R.id.tv_order_amount)).getText().toString());
        adapter.getFilter().filter("nabl");
        // "nabl" matches only "Nabil Stores", not "Nadia Pharmacy".
        Backend.await(() -> adapter.getCount() == 1);
        assertEquals("C-2", adapter.getItem(0).getCustomerCode());
    }

    @Test
    public void nameBindingShowsNameCreditLimitAndOutstanding() {
        CustomerNameBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app), R.layout.customer_name, null, false);
        binding.setCustomerItemModel(new CustomerItemModel(customer(1, "Nadia Pharmacy", "C-1"), 25000, 1234.5));
        binding.executePendingBindings();
        assertEquals("Nadia Pharmacy", binding.textCustomerName.getText().toString());
        assertEquals("25,000.00", binding.textCreditLimit.getText().toString());
        // Unlike the credit limit above, the outstanding amount is shown without a grouping
        // separator.
        assertEquals("1234.50", binding.textOutstanding.getText().toString());
    }
}
