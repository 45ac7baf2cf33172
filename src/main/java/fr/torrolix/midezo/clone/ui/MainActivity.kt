package fr.torrolix.midezo.clone.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import ui.base.BaseActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.MainActivityBinding
import fr.torrolix.midezo.clone.ui.audio.AudioFragment
import fr.torrolix.midezo.clone.ui.home.HomeFragment
import fr.torrolix.midezo.clone.ui.kiosk.KioskFragment
import fr.torrolix.midezo.clone.ui.menu.MenuFragment
import fr.torrolix.midezo.clone.ui.menu.SearchViewModel
import androidx.activity.viewModels
import fr.torrolix.midezo.clone.ui.stories.StoriesActivity
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity
import fr.torrolix.midezo.clone.ui.component.dialog.DefaultDialog

/**
 * The app's main screen: a bottom navigation whose tabs show the home, kiosk, audio and menu
 * screens in one navigation host. It opens on the tab sent under EXTRA_START_ON, HOME by default.
 */
class MainActivity : BaseActivity() {

    /** The tab the screen opens on, sent under EXTRA_START_ON. */
    enum class Tab(val itemId: Int) {
        HOME(R.id.menu_drawer_home),
        KIOSK(R.id.main_tab_kiosk),
        MENU(R.id.main_tab_menu),
    }

    object IntentBuilder {
        fun createIntent(context: Context, startOn: Tab, searchInput: String?): Intent =
            Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_START_ON, startOn)
                .putExtra(EXTRA_SEARCH_INPUT, searchInput)
    }

    private lateinit var bottomNav: BottomNavigationView
    /** The menu's search, shared with the menu screen: a search input sent with the intent is typed into it. */
    private val searchViewModel: SearchViewModel by viewModels()
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bottomNav = binding.mainActivityBottomNavView
        // The navigation host is restored with the activity, or added to the container once.
        val navHost = supportFragmentManager.findFragmentById(R.id.mainActivityContainer) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.mainActivityContainer, it)
                    .setPrimaryNavigationFragment(it).commitNow()
            }
        navController = navHost.navController
        // One destination per tab, with the item's id.
        val navigators = navController.navigatorProvider
        val fragments = navigators.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(navigators.getNavigator(NavGraphNavigator::class.java))
        TAB_SCREENS.forEach { (itemId, className) ->
            graph.addDestination(fragments.createDestination().apply {
                id = itemId
                setClassName(className)
            })
        }
        graph.setStartDestination(startTab().itemId)
        intent.getStringExtra(EXTRA_SEARCH_INPUT)?.let(searchViewModel::searchFor)
        navController.graph = graph
        with(bottomNav) {
            setOnItemSelectedListener { item ->
                // The stories item opens its own screen instead of being selected.
                if (item.itemId == R.id.menu_callback_item) {
                    startActivity(Intent(this@MainActivity, StoriesActivity::class.java))
                    false
                } else {
                    // Each tab keeps its own back stack: leaving one saves it, coming back restores it.
                    val options = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
                        .setPopUpTo(navController.graph.startDestinationId, false, true).build()
                    navController.navigate(item.itemId, null, options)
                    navController.currentDestination?.id == item.itemId
                }
            }
            setOnItemReselectedListener { item ->
                navController.popBackStack(item.itemId, false)
                // Reselecting home also brings its pager back to the first topic.
                if (item.itemId == R.id.menu_drawer_home) {
                    (navHost.childFragmentManager.fragments.lastOrNull() as? HomeFragment)?.selectTab(0)
                }
            }
            navController.addOnDestinationChangedListener { _, destination, _ ->
                menu.findItem(destination.id)?.isChecked = true
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getStringExtra(EXTRA_SEARCH_INPUT)?.let(searchViewModel::searchFor)
        bottomNav.selectedItemId = startTab().itemId
    }

    /** The tab under EXTRA_START_ON, HOME when the extra is absent or not a Tab. */
    private fun startTab(): Tab =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_START_ON, Tab::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_START_ON) as? Tab
        }) ?: Tab.HOME

    /**
     * Tells a reader without access that the content needs a subscription; the positive button
     * opens the subscription offer as a modal.
     */
    fun showAccessDeniedModal() {
        DefaultDialog.Builder(this)
            .setTitle(R.string.error_access_denied)
            .setMessage(R.string.publication_paper_locked)
            .setPositiveButton(R.string.subscribe) {
                startActivity(
                    Intent(this, FentenoPlanActivity::class.java)
                        .putExtra("FentenoPlanActivity.EXTRA_AS_MODAL", true)
                        .putExtra("FentenoPlanActivity.EXTRA_SKIP_ENABLED", false)
                        .putExtra("FentenoPlanActivity.EXTRA_PLACEMENT_ID", "default")
                )
            }
            .setNeutralButton(R.string.cancel) {}
            .show()
    }

    companion object {
        const val EXTRA_START_ON = "MainActivity.EXTRA_START_ON"
        const val EXTRA_SEARCH_INPUT = "MainActivity.EXTRA_SEARCH_INPUT"

        /** The screen of each bottom navigation tab, by menu item id. */
        private val TAB_SCREENS = listOf(
            R.id.menu_drawer_home to HomeFragment::class.java.name,
            R.id.main_tab_kiosk to KioskFragment::class.java.name,
            R.id.main_tab_audio to AudioFragment::class.java.name,
            R.id.main_tab_menu to MenuFragment::class.java.name,
        )
    }
}
