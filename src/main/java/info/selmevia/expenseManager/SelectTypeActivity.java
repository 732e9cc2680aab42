/*
 * Shows a ViewPager with two TypePage fragments: one for expense categories (type 0) and one for
 * income (type 1). Each page reads its type from its arguments and loads that type's categories
 * from MoneyDatabase. It draws the rows with TypeListAdapter.bindRow and hands a tapped category
 * to an expense or income TypeSelectListener built for the activity. The result starts as
 * cancelled, so leaving by back or the up arrow returns RESULT_CANCELED unless a listener sets
 * another.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.selmevia.expenseManagercn.R;

import java.util.List;

/**
 * The category picker: an expense page and an income page, each listing that type's categories.
 * The pick goes back to the caller through the page's TypeSelectListener.
 */
public class SelectTypeActivity extends ActionBarActivity {
	Context context = this;
	Fragment expenseFragment;
	Fragment incomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applyThemeBackground(context, this);
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_select_type);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(context.getString(R.string.type));
		expenseFragment = TypePage.newInstance(0);
		incomeFragment = TypePage.newInstance(1);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SelectTypePagerAdapter(this, getSupportFragmentManager()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** One page: the categories of one transaction type (0 expense, 1 income). */
	public static class TypePage extends Fragment implements AdapterView.OnItemClickListener {
		private List<Category> types;
		private TypeSelectListener listener;

		/**
		 * The type goes in the arguments rather than a field, so the page keeps it when the system
		 * recreates the fragment.
		 */
		static TypePage newInstance(int transactionType) {
			TypePage page = new TypePage();
			Bundle args = new Bundle();
			args.putInt("transactionType", transactionType);
			page.setArguments(args);
			return page;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Requires the arguments set by newInstance; a page built any other way has none, and
			// getArguments() is null here.
			int transactionType = getArguments().getInt("transactionType");
			// Assumes the host is a SelectTypeActivity; any other host fails this cast.
			SelectTypeActivity activity = (SelectTypeActivity) getActivity();
			listener = transactionType == 0 ? new ExpenseTypeSelectListener(activity)
					: new IncomeTypeSelectListener(activity);
			// The categories are read again each time the view is made, so the page matches the
			// database at that moment.
			types = new MoneyDatabase(activity).getTypesByTransactionType(transactionType);
			View root = inflater.inflate(R.layout.activity_type_list, container, false);
			ListView list = (ListView) root.findViewById(R.id.lvMain);
			list.setEmptyView(root.findViewById(R.id.emptyView));
			list.setAdapter(new ArrayAdapter<Category>(activity, R.layout.type_list_row, types) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return TypeListAdapter.bindRow(getContext(), convertView, getItem(position));
				}
			});
			list.setOnItemClickListener(this);
			return root;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes types, the same list the adapter shows, so the tapped row's
			// category is the one passed on.
			listener.onTypeSelected(types.get(position));
		}
	}
}
