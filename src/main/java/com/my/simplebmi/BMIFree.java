/*
 * Computes body mass index from height and weight in metric units (centimetres, kilograms) or
 * imperial units (feet plus inches, pounds), then shows the value with a category text and loads
 * an AdMob banner. onCreate wires the height field's Enter key and both radio buttons, then
 * replays the stored unit choice with performClick. That click makes radio_listener lay out the
 * fields and set metric_system before any calculation. myButtonClick reads metric_system to pick
 * its fields and formula. The unit choice persists in this activity's private preferences under
 * "metric_or_empire", encoded opposite to metric_system, so 1 there means imperial.
 */
package com.my.simplebmi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivo.mybmi.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class BMIFree extends Activity
{
    public Dialog authordialog;
    public AlertDialog.Builder builder_help;
    public AlertDialog alertdialog_help;
    
    //0 - Implerial system , 1 - Metric system
    public int metric_system = 1;

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        EditText edittext_height = findViewById(R.id.edittext_height);
        
        edittext_height.setOnKeyListener(new View.OnKeyListener()
        {
             @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) 
             {             
                  // On Enter the height field only echoes its text in a toast, and returning true
                  // consumes the key-down. Every other key or action returns false and is handled
                  // normally.
                  if((event.getAction() == KeyEvent.ACTION_DOWN) 
                          && (keyCode == KeyEvent.KEYCODE_ENTER)) 
                  {
                       Toast.makeText(BMIFree.this, 
                               edittext_height.getText(), 
                               Toast.LENGTH_SHORT).show();
                       
                       return true;
                       
                  }

                  return false;
             }
        });
        
        //listener for radiogroup
        RadioButton radio_1 = findViewById(R.id.radio_1);
        RadioButton radio_2 = findViewById(R.id.radio_2);
        radio_1.setOnClickListener(radio_listener);
        radio_2.setOnClickListener(radio_listener);
        
        //Set Preferences
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        
        // Preference 1 means imperial, so the default 0 makes a first launch select metric.
        // performClick checks the button and runs radio_listener, which also shows its toast and
        // rewrites the same value, so the layout and metric_system match the stored choice.
        if (settings.getInt("metric_or_empire", 0) == 1)
        	radio_2.performClick();
        else
        	radio_1.performClick();
        
        
        //Create AdMob
        AdView adView = this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
    }
    

    /**
     * Reads the fields for the current unit system and computes BMI. It truncates the value to two
     * decimals, shows it with one of six category texts and hides the soft keyboard.
     */
    public void myButtonClick(View target)
    {  
    	float myresult = 0;
    	
    	EditText edittext_height = findViewById(R.id.edittext_height);
        EditText edittext_height1 = findViewById(R.id.edittext_height1);
        EditText edittext_height2 = findViewById(R.id.edittext_height2);
        EditText edittext_weight = findViewById(R.id.edittext_weight);
        
        String height_value;
        String weight_value;
        
        //metric system
        if (metric_system == 1)
        {
        	//get data from field (control)
            height_value = "0" + edittext_height.getText().toString();
            weight_value = "0" + edittext_weight.getText().toString();
            
            // The leading "0" added above turns an empty field into "0" instead of an empty
            // string, and leaves digits unchanged, so "0180" parses as 180.
            int height_int = Integer.parseInt(height_value);
            int weight_int = Integer.parseInt(weight_value);
            
            //Result calculation
            myresult = ((float)height_int /100) * ((float)height_int /100);
            // Centimetres become metres and are squared before dividing: 180 cm and 81 kg give 1.8
            // × 1.8 = 3.24, and 81 / 3.24 = 25.0. A zero height makes the divisor 0, so this float
            // division gives Infinity, or NaN when the weight is 0 too.
            myresult = weight_int / myresult;
        }
        
        
        if (metric_system == 0)
        {
        	//get data from field
            height_value = "0" + edittext_height1.getText().toString();
            String height_value2 = "0" + edittext_height2.getText().toString();
            weight_value = "0" + edittext_weight.getText().toString();
            
            int height_int = Integer.parseInt(height_value);
            int weight_int = Integer.parseInt(weight_value);
            int height_int2 = Integer.parseInt(height_value2);
            
            // Feet and inches are combined into total inches, so 5 ft 10 in gives 70.
            height_int = height_int*12 + height_int2;
            
            //Result calculation
            myresult = height_int * height_int;
            // Pounds per square inch times 703 gives the BMI: 154 lb at 70 in is 154 / 4900 ≈
            // 0.03143, times 703 ≈ 22.094.
            myresult = (weight_int / myresult) * 703;
        }
        
        //result in float
        myresult = (int)( myresult * 100F );
        
        // Multiplying by 100 and casting to int truncates toward zero rather than rounding, so
        // 22.094 becomes 2209 and then 22.09, and 24.999 shows as 24.99. The cast also turns NaN
        // into 0 and Infinity into Integer.MAX_VALUE, so the value tested below is always finite.
        myresult = myresult / 100F;
        
        //result
        String myresult_str = "BMI = " + Float.toString(myresult);
        
        //found result window
        TextView textview_result = findViewById(R.id.textview_result);
        TextView textview_result2 = findViewById(R.id.textview_result2);
        
        //Form result
        //Show data in the resulting window “Result calculation” ((Resultatwindow))
        textview_result.setText(myresult_str);
        textview_result.setVisibility(1);
        
        //result Help
        if (myresult < 18.5)
        	textview_result2.setText(R.string.helptext1);
        // With the check above, the ranges are contiguous and half-open, so exactly one text is
        // chosen. A boundary value such as 25.0 falls into the higher band.
        if ((myresult >= 18.5) && (myresult < 25))
        	textview_result2.setText(R.string.helptext2);
        if ((myresult >= 25) && (myresult < 30))
        	textview_result2.setText(R.string.helptext3);
        if ((myresult >= 30) && (myresult < 35))
        	textview_result2.setText(R.string.helptext4);
        if ((myresult >= 35) && (myresult < 40))
        	textview_result2.setText(R.string.helptext5);
        if (myresult >= 40)
        	textview_result2.setText(R.string.helptext6);
        
        textview_result2.setVisibility(1);
        //Hide keyboards
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edittext_height.getWindowToken(), 0); 
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edittext_weight.getWindowToken(), 0);
        
    }
 
    //Switches the input fields between the metric and imperial systems
    private View.OnClickListener radio_listener = new View.OnClickListener()
    {
        // The listener is built during instance initialisation, before onCreate has set the
        // layout, so it looks the views up on each click instead of holding them. Only the checked
        // button's branch runs, setting that system's fields, hint, toast, metric_system value and
        // stored code.
        @Override
        public void onClick(View v) 
        {
             // Выполняем действие, закрепленное за
             // radiobutton'ов
             
             RadioButton r1 = findViewById(R.id.radio_1);
             RadioButton r2 = findViewById(R.id.radio_2);
             
             EditText eh = findViewById(R.id.edittext_height);
        	 EditText eh1 = findViewById(R.id.edittext_height1);
        	 EditText eh2 = findViewById(R.id.edittext_height2);
        	 EditText ew = findViewById(R.id.edittext_weight);
        	 
        	 
        	//Set Preferences
        	SharedPreferences settings = getPreferences(MODE_PRIVATE);
        	// commit writes synchronously, so the choice is saved before the handler returns and
        	// onCreate can read it on the next launch.
        	SharedPreferences.Editor editor = settings.edit();

             //If R1 button
             if (r1.isChecked())
             { 
            	 //System of measurement - metric 
            	 eh.setVisibility(android.view.View.VISIBLE);
            	 // Metric uses the single centimetre field. The feet and inch fields are set to
            	 // GONE so they take no layout space.
            	 eh1.setVisibility(android.view.View.GONE);
            	 eh2.setVisibility(android.view.View.GONE);
            	 
            	 ew.setHint(R.string.text2);
            	 
            	 //Popup window
            	 Toast.makeText(BMIFree.this, R.string.popup1, Toast.LENGTH_SHORT).show();
            	 
            	 //1 - We determine the system of measurement - Metric system
            	 metric_system=1;
            	 
            	 //Write the value of the parameter in the configuration
            	 // записываем значение параметра  в конфигурацию
                 editor.putInt("metric_or_empire", 0);
                 editor.commit();
             
             
             
             
             }
             
             //If R2 button
             if (r2.isChecked())
             { 
            	 //System of measurement  - Implerial system
            	 eh.setVisibility(android.view.View.GONE);
            	 // Imperial swaps in the two fields that myButtonClick reads as feet and inches.
            	 eh1.setVisibility(android.view.View.VISIBLE);
            	 eh2.setVisibility(android.view.View.VISIBLE);
            	 
            	 
            	 ew.setHint(R.string.text_2);
            	 
            	 
            	//Popup window
            	 Toast.makeText(BMIFree.this, R.string.popup2, Toast.LENGTH_SHORT).show();
            	 
            	 //0 - We determine the system of measurement - Implerial system
            	 metric_system=0;
            	 
            	// записываем значение параметра  в конфигурацию
                 editor.putInt("metric_or_empire", 1);
                 editor.commit();
                 
                 
             }
        }
    };
    
  //=========
    //Menu
    //=========
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.mymenu, menu);
            return true;
    }

	//=========
	//Menu item selection
	//=========
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle item selection (обработка выбора из меню)
        switch (item.getItemId()) 
        {
            // Each handled item returns true to mark the selection consumed, and unknown ids go to
            // the superclass.
            case R.id.help:
            	make_alert_dialog_help();
                return true;
            case R.id.author:
            	make_alert_dialog_author();
                return true;
            case R.id.exit:
            	// System.exit ends the whole process at once rather than finishing only this
            	// activity.
            	System.exit(0);
            return true;
            default:
            return super.onOptionsItemSelected(item);
        }
    }
    
 //------------------HELP----------------------//
    public void make_alert_dialog_help()
    {
    	// The dialog is cancelable, so Back dismisses it as well, and the OK button cancels it the
    	// same way.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.help)
		.setMessage(R.string.helptextall)
		.setCancelable(true)
		.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
    }
 
    //--------------------------------------------//
 	//------------------AUTHOR---------------------//
    public void make_alert_dialog_author()
    {
    	//author dialog
    	AlertDialog.Builder ad;
    	ad = new AlertDialog.Builder(this);
    	LayoutInflater factory = LayoutInflater.from(this);
    	// The view is inflated with a null root because the dialog, not a parent view, hosts it.
    	View Author = factory.inflate(R.layout.author, null);
    	ad.setView(Author);
				
    	ad.setPositiveButton("OK",
    	new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.cancel();
    		}
    	});
    	// Builder.show creates and shows the dialog in one call.
    	ad.show();
    }
 
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    { 
       // This only delegates to the superclass, and no state in this activity is rebuilt here.
       super.onConfigurationChanged(newConfig);        
    }
}
