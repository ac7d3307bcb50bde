/*
 * Shows the report menu and starts the matching report activity when one of its five buttons is
 * tapped; it reads no data itself.
 */
package normelin.com.kreonValiant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The screen after sign-in: one button for each report.
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // buttons and screens pair by index, so both arrays must keep the same length and order;
        // LoginTest checks each pair.
        int[] buttons = {R.id.orderStatusBtn, R.id.outsBtn, R.id.outsCreditsBtn, R.id.dispatchBtn, R.id.stockBtn};
        Class<?>[] screens = {OrderStatus.class, OutsStatus.class, OutsCredits.class, DispatchReport.class, StockStatus.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local because the listener cannot capture the changing loop
            // index.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Dashboard.this, screen));
                }
            });
        }
    }
}
