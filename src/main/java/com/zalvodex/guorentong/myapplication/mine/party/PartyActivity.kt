/*
 * Shows the party organization screen, whose two rows, membership dues and organization life, are
 * shown or hidden from flags in a PartyFunctionResponseData passed through the launch intent.
 * start packs that object under the key "partyFunction", initData reads it back under the same key
 * and applies the flags, and initListeners attaches a listener to each row.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData

/**
 * @description：党组织
 **/
class PartyActivity:CommonBaseActivity() {


    /**
     * Building the intent here keeps the extra key the same as the one initData reads.
     */
    companion object{
        fun start(context: Context,partyFunction:PartyFunctionResponseData){
            val starter = Intent(context, PartyActivity::class.java)
            starter.putExtra("partyFunction",partyFunction)
            context.startActivity(starter)
        }
    }

    /**
     * Stays null if the extra is missing.
     */
    var partyFunction:PartyFunctionResponseData? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party)
    }

    override fun initListeners() {
        // Each row's listener is built from that same row, an 800 ms value and this activity.
        findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).setOnClickListener(MembershipDuesClickListener(findViewById<ConstraintLayout>(R.id.clPartyMembershipDues),800L,this))
        findViewById<ConstraintLayout>(R.id.clPartyLife).setOnClickListener(PartyLifeClickListener(findViewById<ConstraintLayout>(R.id.clPartyLife),800L,this))
    }

    override fun initData() {
        try {
            partyFunction = intent.getParcelableExtra<PartyFunctionResponseData>("partyFunction")
        }catch (e:Exception){
            e.printStackTrace()
            finish()
        }
        //党费管理
        val partyDues = partyFunction?.commyDuesEnableState ?:0
        //党组织生活记录
        val partylifeState = partyFunction?.commyLifeEnableState ?: 0
        // Only the value 1 shows a row, so 0, any other value or a null partyFunction hides both
        // rows.
        if(partyDues == 1){ //显示
            findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.VISIBLE
        }else{//不显示
            findViewById<ConstraintLayout>(R.id.clPartyMembershipDues).visibility = View.GONE
        }

        if(partylifeState == 1){
            findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.clPartyLife).visibility = View.GONE
        }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.party_organization))
    }
}
