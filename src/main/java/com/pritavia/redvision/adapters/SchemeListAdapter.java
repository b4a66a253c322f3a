/*
 * Binds a RecyclerView of a client's mutual fund schemes. Each item is a two-sided card with
 * summary figures on one side and holding and bank details on the other. onBindViewHolder colors
 * each figure red or green, fills the texts with rupee-prefixed amounts, and wires the card's flip
 * and fund analysis clicks. The view holder looks up its views once and wires the transaction
 * button. Both buttons start activities that receive the shared client report as an Intent extra.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritavia.redvision.R;
import com.pritavia.redvision.activity.ClientTransactionActivity;
import com.pritavia.redvision.activity.FundAnalysisActivity;
import com.pritavia.redvision.animation.FlipAnimation;
import com.pritavia.redvision.model.ClientMfReport;
import com.pritavia.redvision.model.ClientScheme;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.MyText;
import com.pritavia.redvision.utils.ViewHelper;

import java.util.List;

public class SchemeListAdapter extends RecyclerView.Adapter<SchemeListAdapter.SchemeViewHolder> {

    Context context;
    List<ClientScheme> schemes;
    /**
     * Read once from resources and prefixed to every money amount in onBindViewHolder.
     */
    String rupeeSymbol;
    ClientMfReport clientReport;


    public SchemeListAdapter(Context context, List<ClientScheme> schemes, ClientMfReport clientReport) {
        this.context = context;
        this.schemes = schemes;
        rupeeSymbol = context.getResources().getString(R.string.Rs);
        this.clientReport = clientReport;
        // The report is dereferenced here, so a null report fails at construction.
        Log.e("client", clientReport.getClientId() + "---" + clientReport.getClientName());

    }

    @Override
    public void onBindViewHolder(SchemeViewHolder holder, int position) {
        // A value counts as negative when its string contains a minus sign, so "-2.41" turns red
        // and "3.10" green. The color is set on every bind, so a recycled holder never keeps the
        // previous scheme's color.
        if (schemes.get(position).getCagr().contains("-")) {
            holder.cagr.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.cagr.setTextColor(context.getResources().getColor(R.color.text_green_color));
        }
        if (schemes.get(position).getAbsReturn().contains("-")) {
            holder.absoluteReturn.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.absoluteReturn.setTextColor(context.getResources().getColor(R.color.text_green_color));
        }
        if (schemes.get(position).getTodayGain().contains("-")) {
            holder.todaysGain.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.todaysGain.setTextColor(context.getResources().getColor(R.color.text_green_color));
        }
        if (schemes.get(position).getTotalGain().contains("-")) {
            holder.totalGain.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.totalGain.setTextColor(context.getResources().getColor(R.color.text_green_color));
        }
        // Amounts get the rupee symbol in front, while CAGR and absolute return get a "%" suffix,
        // so "12.5" shows as "12.5%".
        holder.investAmount.setText(rupeeSymbol + schemes.get(position).getInvested());
        holder.schemeName.setText(schemes.get(position).getFundName());
        holder.cagr.setText(schemes.get(position).getCagr() + "%");
        holder.currentValue.setText(rupeeSymbol + schemes.get(position).getCurrent());
        holder.absoluteReturn.setText(schemes.get(position).getAbsReturn() + "%");
        holder.totalGain.setText(rupeeSymbol + schemes.get(position).getTotalGain());
        holder.folioNumber.setText(schemes.get(position).getFolio());
        holder.date.setText(schemes.get(position).getInvestmentSince());
        holder.todayGainLossText.setText(schemes.get(position).getGainLossText());
        // When the label reads "TOTAL UNITS" in any letter case, the figure is shown without the
        // rupee symbol. Otherwise it gets the symbol in front like the other amounts.
        if(schemes.get(position).getGainLossText().equalsIgnoreCase("TOTAL UNITS")) {
            holder.todaysGain.setText(schemes.get(position).getTodayGain());
        } else {
            holder.todaysGain.setText(rupeeSymbol + schemes.get(position).getTodayGain());
        }

        holder.currentNav.setText(schemes.get(position).getNav());
        holder.holdingMode.setText(schemes.get(position).getModeOfHold());
        holder.jointHolder1.setText(schemes.get(position).getJointName1());
        holder.jointHolder2.setText(schemes.get(position).getJointName2());
        holder.bankName.setText(schemes.get(position).getBankName());
        holder.accountNumber.setText(schemes.get(position).getAccountNumber());

        // The handler is rebuilt on every bind and captures this holder. A new FlipAnimation is
        // made from the front and back on each tap, swapViews is called only while the front view
        // is GONE, and the animation is then run on the root layout.
        holder.cardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("============", "front click");
                FlipAnimation flipAnimation = new FlipAnimation(holder.cardFront, holder.cardBack);
                if (holder.cardFront.getVisibility() == View.GONE) {
                    flipAnimation.swapViews();
                }

                holder.rootLayout.startAnimation(flipAnimation);
            }
        });

        // Same steps as the front's handler, so tapping the back runs the same flip logic.
        holder.cardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("============", "front click");
                FlipAnimation flipAnimation = new FlipAnimation(holder.cardFront, holder.cardBack);
                if (holder.cardFront.getVisibility() == View.GONE) {
                    flipAnimation.swapViews();
                }

                holder.rootLayout.startAnimation(flipAnimation);
            }
        });

        // Set on every bind with the position captured from this call. It passes that scheme's
        // PCode and the client report to FundAnalysisActivity.
        holder.fundAnalysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fundAnalysisIntent = new Intent(context, FundAnalysisActivity.class);
                fundAnalysisIntent.putExtra("PCode", schemes.get(position).getPCode());
                fundAnalysisIntent.putExtra("clientMfReport", clientReport);
                context.startActivity(fundAnalysisIntent);
            }
        });

    }

    /**
     * Each call inflates a fresh item. The view holder constructor then does the one-time lookups
     * and listener setup.
     */
    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.client_scheme_list_item_view, parent, false);
        return new SchemeViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return schemes.size();
    }

    /**
     * Inner (non-static) class, so its listeners can read the adapter's context, schemes and
     * clientReport.
     */
    public class SchemeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cardBack, cardFront, rootLayout;
        MyText schemeName, todaysGain, cagr, currentValue, investAmount, absoluteReturn, totalGain;
        LightRegularText date, folioNumber, currentNav, holdingMode, jointHolder1, jointHolder2,
                bankName, accountNumber, todayGainLossText;
        Button transactionButton, fundAnalysisButton;

        public SchemeViewHolder(View itemView) {
            super(itemView);

            currentNav = (LightRegularText) itemView.findViewById(R.id.tv_current_nav);
            holdingMode = (LightRegularText) itemView.findViewById(R.id.tv_mode_of_holdings);
            jointHolder1 = (LightRegularText) itemView.findViewById(R.id.tv_jnt_holder_1);
            jointHolder2 = (LightRegularText) itemView.findViewById(R.id.tv_joint_holder_2);
            bankName = (LightRegularText) itemView.findViewById(R.id.tv_bank_name);
            accountNumber = (LightRegularText) itemView.findViewById(R.id.tv_acc_number);
            todayGainLossText = (LightRegularText) itemView.findViewById(R.id.tv_today_gain_loss_text);
            schemeName = (MyText) itemView.findViewById(R.id.tv_scheme_name);
            folioNumber = (LightRegularText) itemView.findViewById(R.id.tv_folio_number);
            cagr = (MyText) itemView.findViewById(R.id.tv_cagr);
            date = (LightRegularText) itemView.findViewById(R.id.tv_date);
            todaysGain = (MyText) itemView.findViewById(R.id.tv_todays_gain);
            currentValue = (MyText) itemView.findViewById(R.id.tv_current);
            investAmount = (MyText) itemView.findViewById(R.id.tv_invest_amount);
            absoluteReturn = (MyText) itemView.findViewById(R.id.tv_ABN_RTN);
            totalGain = (MyText) itemView.findViewById(R.id.tv_total_gain);


            cardBack = (LinearLayout) itemView.findViewById(R.id.main_activity_card_back);
            cardFront = (LinearLayout) itemView.findViewById(R.id.main_activity_card_front);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            transactionButton = (Button) itemView.findViewById(R.id.btn_transaction_detail);
            // Fonts are applied once per holder here rather than on every bind.
            ViewHelper.applyBookFont(context, transactionButton);
            fundAnalysisButton = (Button) itemView.findViewById(R.id.btn_fund_analysis);
            ViewHelper.applyBookFont(context, fundAnalysisButton);

            // Unlike the fund analysis button, this listener is set once per holder and reads the
            // position at click time with getLayoutPosition. It opens the scheme currently shown
            // in the item, together with the client report.
            transactionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent transactionIntent = new Intent(context, ClientTransactionActivity.class);
                    transactionIntent.putExtra("clientSchemeDetail", schemes.get(getLayoutPosition()));
                    transactionIntent.putExtra("clientMfReport", clientReport);

                    context.startActivity(transactionIntent);
                }
            });
        }
    }
}
