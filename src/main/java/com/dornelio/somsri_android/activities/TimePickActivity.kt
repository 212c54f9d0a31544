/*
 * Lets the user pick a time for the classroom whose id and name arrive as intent extras, then
 * hands all three on to CheckLineActivity. The picker's hour and minute are joined into a "HH:mm"
 * string sent as the "round" extra, and this screen closes afterwards.
 */
package com.dornelio.somsri_android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import com.dornelio.somsri_android.R
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class TimePickActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_pick)

        findViewById<TextView>(R.id.title_name).text = getString(R.string.pick_time)

        findViewById<ImageView>(R.id.img_menu).setOnClickListener {
            startActivity(
                Intent(this, MenuActivity::class.java)
            )
        }

        // A missing "id" extra becomes 0 and a missing name stays null; both are forwarded
        // unchanged.
        val classroomId: Int = intent.getIntExtra("id", 0)
        val classroomName: String? = intent.getStringExtra("name")

        // For example, hour 9 and minute 5 give "09:05", while 14 and 30 give "14:30".
        findViewById<Button>(R.id.save_time_b).setOnClickListener {
            // Zero-padded "HH:mm" from the picker
            val timePick =
                "${if (findViewById<TimePicker>(R.id.time_p).hour < 10) "0" + findViewById<TimePicker>(R.id.time_p).hour else findViewById<TimePicker>(
                    R.id.time_p).hour}" +
                        "${if (findViewById<TimePicker>(R.id.time_p).minute < 10) ":0" + findViewById<TimePicker>(R.id.time_p).minute else ":" + findViewById<TimePicker>(R.id.time_p).minute}"

            startActivity(
                Intent(this, CheckLineActivity::class.java)
                    .putExtra("id", classroomId)
                    .putExtra("name", classroomName)
                    .putExtra("round", timePick)
            )
            // Closing here means pressing back on the next screen does not return to this picker.
            finish()
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
