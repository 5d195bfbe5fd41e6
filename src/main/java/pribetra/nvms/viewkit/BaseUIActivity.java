/*
 * Sets up a full-screen vertical page whose single child is a scroll view holding one vertical
 * container, then adds each Section from the list into that container in list order before showing
 * the page. onCreate hides the soft keyboard and then calls initUI, which must build the
 * containers before addSections runs, since addSections adds into m_layoutAllSections.
 */
package pribetra.nvms.viewkit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;

/**
 * The base UI Activity
 */
public class BaseUIActivity extends PribetraBaseActivity {

    PribetraBaseLinearLayout m_layoutPage;
    private PribetraBaseLinearLayout m_layoutAllSections;

    private ArrayList<Section> m_listSection=new ArrayList<Section>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the soft keyboard to stay hidden whenever this window comes forward.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initUI();
    }

    /**
     * Initial Activity UI
     *
     */
    public void initUI() {

        // Created total LinearLayout Vertical.
        m_layoutPage = new PribetraBaseLinearLayout(this);
        m_layoutPage.setGravity(Gravity.CENTER);
        m_layoutPage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutpPageParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        m_layoutPage.setLayoutParams(layoutpPageParam);

        // Created a scrollview
        PribetraBaseScrollView scrollview = new PribetraBaseScrollView(this);
        // Weight 1 lets the scroll view take the page height that is left over, so a long list of
        // sections scrolls inside it.
        LinearLayout.LayoutParams scrollviewparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        scrollview.setLayoutParams(scrollviewparam);
        m_layoutPage.addView(scrollview);

        //Created LinearLayout Vertical
        m_layoutAllSections = new PribetraBaseLinearLayout(this);
        LinearLayout.LayoutParams layoutAllSectionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        m_layoutAllSections.setLayoutParams(layoutAllSectionParams);
        m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
        scrollview.addView(m_layoutAllSections);

        addSections();
        // Set last, so the page is shown with all sections already added.
        setContentView(m_layoutPage);
    }

    /**
     * Add Sections
     */
    public void addSections(){
        for(int currentSection=0;currentSection<m_listSection.size();currentSection++){
            Section objPribetraUISection=m_listSection.get(currentSection);

            LinearLayout.LayoutParams layoutParamsLayoutSection = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Every section gets 30 pixels above it; only the last one gets 30 below instead of
            // 10. With three sections the first two use (0, 30, 0, 10) and the third uses (0, 30,
            // 0, 30).
            if (currentSection < m_listSection.size() - 1){
                layoutParamsLayoutSection.setMargins(0, 30, 0, 10);
            }
            else
                layoutParamsLayoutSection.setMargins(0, 30, 0, 30);

            objPribetraUISection.setLayoutParams(layoutParamsLayoutSection);
            m_layoutAllSections.addView(objPribetraUISection);
        }
    }

}
