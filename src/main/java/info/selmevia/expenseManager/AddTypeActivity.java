/*
 * Creates a new transaction category or edits the name of an existing one, chosen by whether an
 * "id" extra is passed. onCreate loads the category and locks the income/expense radios in edit
 * mode. The save menu item builds or updates a Category through MoneyDatabase, picking its color
 * from a resource array by the current category count, and finishes with RESULT_OK. Cancel and
 * home finish with the RESULT_CANCELED set at start.
 */
package info.selmevia.expenseManager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioButton;

import info.selmevia.expenseManagercn.R;

public class AddTypeActivity extends ActionBarActivity
{
    private Context         context = this;
    private MoneyDatabase    dbHelper;

    /**
     * -999 means create; any other value is the id of the category being edited.
     */
    private int        typeId = -999;
    private Category            editingType = null;

    private EditText    nameEdit;
    private RadioButton incomeRadio, expenseRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonUtils.applyThemeBackground(context, this);
        // Default result, so only a completed save reports RESULT_OK to the caller.
        setResult(RESULT_CANCELED);

        if(getIntent() != null)
        {
            typeId = getIntent().getIntExtra("id", -999);
        }

        setContentView(R.layout.activity_type);

        nameEdit =  (EditText) this.findViewById(R.id.txtName);
        incomeRadio = (RadioButton) this.findViewById(R.id.radioTransactionTypeIncome);
        expenseRadio = (RadioButton) this.findViewById(R.id.radioTransactionTypeExpense);

        boolean isEditMode = (typeId !=-999);
        if (isEditMode) {
            dbHelper = new MoneyDatabase(context);
            editingType = dbHelper.getType(typeId);

            nameEdit.setText(editingType.name);
            if(editingType.transactionTypeId == 0){
                // expense type
                incomeRadio.setChecked(false);
                expenseRadio.setChecked(true);
            }else{
                incomeRadio.setChecked(true);
                expenseRadio.setChecked(false);
            }
        }

        // Disabling the radios in edit mode keeps an existing category's income or expense kind
        // fixed.
        if(isEditMode){
            incomeRadio.setEnabled(false);
            expenseRadio.setEnabled(false);
        }

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        if(!isEditMode){
            setTitle(context.getString(R.string.add_type));
        }else {
            setTitle(context.getString(R.string.edit_type));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                boolean saveAndClose = true;

                // Name Validation
                if (nameEdit.getText().toString().equals(""))
                {
                    saveAndClose = false;

                    // Set error message in nameEdit, setFocus in nameEdit
                    nameEdit.requestFocus();
                    nameEdit.setError(context.getString(R.string.please_enter_name));
                }

                if (saveAndClose)
                {
                    if(typeId == -999)
                    {
                        if(dbHelper == null){
                            dbHelper = new MoneyDatabase(context);
                        }

                        Resources resources = context.getResources();
                        String[] colorArray = resources.getStringArray(R.array.themeBgColorArray);

                        String typeName = nameEdit.getText().toString();
                        long typeCount = dbHelper.getTypeCount();
                        // The color cycles through the theme array by count. With 10 categories
                        // and 8 colors, (10 - 1) % 8 picks index 1.
                        String hexColor = colorArray[(int) ((typeCount - 1) % colorArray.length)];
                        long icon;
                        long transactionType;

                        // Income and expense each get a fixed default icon id, and the radio state
                        // alone decides transactionType.
                        if(incomeRadio.isChecked()){
                            transactionType = 1;
                            icon = 1;
                        }else{
                            transactionType = 0;
                            icon = 21;
                        }

                        Category category = new Category();
                        category.name = typeName;
                        category.colorFilter = hexColor;
                        category.iconId = icon;
                        category.transactionTypeId = transactionType;
                        // The new category sorts after the existing ones, using the count read
                        // before the insert.
                        category.orderNum = typeCount;
                        // Holds the SQLite DATETIME expression text rather than a time computed
                        // here.
                        category.modifyDate = "DATETIME('now','localtime')";

                        // The returned row id is kept so editingType reflects the saved row.
                        typeId = (int)dbHelper.insertCategory(category);
                        category.id = typeId;

                        editingType = category;
                    }else {
                        if (editingType != null) {
                            if(dbHelper == null){
                                dbHelper = new MoneyDatabase(context);
                            }

                            Resources resources = context.getResources();
                            String[] colorArray = resources.getStringArray(R.array.themeBgColorArray);

                            String typeName = nameEdit.getText().toString();
                            long typeCount = dbHelper.getTypeCount();
                            // Editing recomputes the color from the current count, so a saved edit
                            // can change the category's color. sortOrder is left as it was.
                            String hexColor = colorArray[(int) ((typeCount - 1) % colorArray.length)];
                            long icon;
                            long transactionType;

                            if(incomeRadio.isChecked()){
                                transactionType = 1;
                                icon = 1;
                            }else{
                                transactionType = 0;
                                icon = 21;
                            }

                            editingType.name = typeName;
                            editingType.colorFilter = hexColor;
                            // The icon is kept unless the category moves to the other type.
                            editingType.iconId = editingType.transactionTypeId == transactionType ? editingType.iconId : icon;
                            editingType.transactionTypeId = transactionType;
                            editingType.modifyDate = "DATETIME('now','localtime')";

                            dbHelper.updateCategory(editingType);
                        }
                    }

                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Leaves without saving, so the caller receives RESULT_CANCELED.
            case R.id.action_cancel:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
