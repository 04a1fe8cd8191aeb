// Stand-in for navigation-compose (androidx.navigation: NavHostController, NavGraphBuilder.composable,
// navArgument, NavType, NavHost) under the names the files use: routes with path and query arguments,
// a back stack, and a host that composes the top entry's screen.
package unnamed

import android.os.Bundle
import kotlin.Pair
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/** `NavType`: turns an argument's text into its value. */
open class NavArgType(@JvmField val name: String, private val parse: (String) -> Any?) {
    open fun parse(text: String): Any? = parse.invoke(text)
}

/** `NavType` as its subclasses write it (PrimitiveNavType): a value parsed by [parseValue], read from and put in a Bundle. */
abstract class ArgumentType : NavArgType("", { it }) {
    override fun parse(text: String): Any? = parseValue(text)
    abstract fun parseValue(value: String): Any?
    abstract fun get(key: String, bundle: Bundle): Any?
    abstract fun getName(): String
    abstract fun put(bundle: Bundle, key: String, value: Any?)
}

/** A Bundle's value under a key: held as null, or an int that must be there (savedstate's reader). */
object BundleHelpers {
    @Suppress("DEPRECATION")
    @JvmStatic fun isNullValue(key: String, bundle: Bundle): Boolean = bundle.containsKey(key) && bundle.get(key) == null

    @JvmStatic fun readInt(key: String, bundle: Bundle): Int {
        val value = bundle.getInt(key, Int.MIN_VALUE)
        if (value == Int.MIN_VALUE && bundle.getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) NavErrors.missingValue(key)
        return value
    }
}

object NavErrors {
    @JvmStatic fun missingValue(key: String): Nothing = throw IllegalArgumentException("No value of the argument's type under the key '$key'")
}

class NavArgTypes private constructor() {
    companion object {
        @JvmField val BOOL: NavArgType = PrimitiveNavType(0, false)
        @JvmField val STRING = NavArgType("string") { it }
    }
}

/** `NavArgument`: type and default value of a route argument. */
class NavArgument(@JvmField val type: NavArgType, @JvmField val defaultValue: Any?, @JvmField val defaultValuePresent: Boolean)

/** `NamedNavArgument`; an argument given without a name stands for the route's placeholder at its position. */
class NamedNavArgument @JvmOverloads constructor(@JvmField val argument: NavArgument, @JvmField val name: String? = null)

/** A destination: its route pattern, declared arguments and screen. */
class Route(@JvmField val pattern: String, arguments: List<*>?, @JvmField val content: ComposableBlock) : ComposableDestination() {
    private val path = pattern.substringBefore('?').split('/')
    private val query: List<Pair<String, String>> = pattern.substringAfter('?', "").split('&').filter { it.isNotEmpty() }
        .map { it.substringBefore('=') to it.substringAfter('=').removeSurrounding("{", "}") }
    private val declared = HashMap<String, NavArgument>()

    init {
        val placeholders = path.filter { it.startsWith("{") }.map { it.removeSurrounding("{", "}") } + query.map { it.second }
        arguments.orEmpty().forEachIndexed { index, it ->
            it as NamedNavArgument
            (it.name ?: placeholders.getOrNull(index))?.let { name -> declared[name] = it.argument }
        }
    }

    /** The arguments of [route] when it leads here, else null. */
    fun match(route: String): Bundle? {
        val segments = route.substringBefore('?').split('/')
        if (segments.size != path.size) return null
        val values = LinkedHashMap<String, String>()
        for (i in path.indices) {
            val p = path[i]
            if (p.startsWith("{")) values[p.removeSurrounding("{", "}")] = segments[i]
            else if (p != segments[i]) return null
        }
        val given = route.substringAfter('?', "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        for ((key, name) in query) given[key]?.let { values[name] = it }
        val bundle = Bundle()
        for ((name, argument) in declared) {
            if (argument.defaultValuePresent) put(bundle, name, argument.defaultValue)
        }
        // Takes each value's text as it stands in the route, without the URL decoding that
        // navigation's deep-link matching applies, so an encoded character reaches the screen
        // still encoded.
        for ((name, text) in values) put(bundle, name, declared[name]?.type?.parse(text) ?: text)
        return bundle
    }

    /**
     * Stores booleans as booleans and every other value as its text (null as a null string), where
     * navigation's NavType puts each value under its own type.
     */
    private fun put(bundle: Bundle, name: String, value: Any?) {
        when (value) {
            is Boolean -> bundle.putBoolean(name, value)
            else -> bundle.putString(name, value?.toString())
        }
    }
}

/**
 * `NavBackStackEntry`: a destination on the back stack with its arguments, and the view models that live as
 * long as it does, each given the arguments in a SavedStateHandle.
 */
class NavEntry(@JvmField val route: Route, @JvmField val arguments: Bundle, @JvmField val id: Int) : BackStackEntry(route), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    /** The entry's view model of [type], made by [create] the first time. */
    fun <T : ViewModel> viewModel(type: Class<T>, create: (SavedStateHandle) -> T): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V =
                create(SavedStateHandle(arguments.keySet().associateWith { arguments.get(it) })) as V
        })[type]
}

/** `NavGraphBuilder`: collects the destinations. */
class RouteGraphBuilder {
    @JvmField val routes = ArrayList<Route>()
}

class Routes private constructor() {
    companion object {
        /** `NavGraphBuilder.composable(route, arguments, ..., content)`; `defaults` marks the left-out parameters. */
        @JvmStatic fun register(builder: RouteGraphBuilder, route: String, arguments: List<*>?, content: ComposableBlock, defaults: Int) {
            builder.routes.add(Route(route, arguments, content))
        }
    }
}

/** `NavController` as the files that open a route take it. */
interface ScreenNavigator {
    fun navigate(route: String)
}

/** `NavHostController`: the back stack; a change re-composes the host. */
class Navigator : ScreenNavigator {
    private val stack = MutableValueState(emptyList<NavEntry>())
    private var nextId = 0

    @JvmField var graph: RouteGraphBuilder? = null

    @Suppress("UNCHECKED_CAST")
    val backStack: List<NavEntry> get() = stack.getValue() as List<NavEntry>

    val currentEntry: NavEntry? get() = backStack.lastOrNull()

    /** Opens the destination [route] leads to, on top of the back stack. */
    override fun navigate(route: String) {
        val routes = graph?.routes ?: throw IllegalStateException("No graph set")
        for (destination in routes) {
            val arguments = destination.match(route) ?: continue
            stack.setValue(backStack + NavEntry(destination, arguments, nextId++))
            return
        }
        throw IllegalArgumentException("Navigation destination that matches route $route cannot be found")
    }

    /** Leaves the top destination; false when it is the last one. */
    fun popBackStack(): Boolean {
        // Keeps the last entry and returns false, where NavController's popBackStack also pops the
        // start destination, returns true and leaves the back stack empty.
        if (backStack.size <= 1) return false
        val top = backStack.last()
        stack.setValue(backStack.dropLast(1))
        top.viewModelStore.clear()
        return true
    }
}

class NavHosts private constructor() {
    companion object {
        /** `rememberNavController()`. */
        @JvmStatic fun rememberNavigator(composer: Composer): Navigator = Remember.remember(composer) { Navigator() } as Navigator

        /**
         * `NavHost(navigator, startRoute) { graph }`: builds the graph once, opens [startRoute] and
         * composes the screen of the top entry; the system back (the activity's back dispatcher) pops it,
         * and on the start route leaves the app.
         */
        @JvmStatic fun NavHost(navigator: Navigator, startRoute: String, graph: Function1<Any?, Any?>, composer: Composer) {
            composer.startReplaceableGroup(-1)
            if (navigator.graph == null) {
                navigator.graph = RouteGraphBuilder().also { graph.invoke(it) }
                navigator.navigate(startRoute)
                val activity = composer.context as? ComponentActivity
                activity?.onBackPressedDispatcher?.addCallback(activity, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (navigator.popBackStack()) return
                        // On home the press goes through: the activity finishes.
                        isEnabled = false
                        activity.onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                })
            }
            val entry = navigator.currentEntry
            if (entry != null) {
                composer.startGroup(entry.id)
                entry.route.content.invoke(null, entry, composer, 0)
                composer.endGroup(false)
            }
            composer.endReplaceableGroup(false)
        }
    }
}

/** `NavDestination` (`classMarker`: R8's read of its companion) and navigation-compose's composable destination, which a route is. */
open class Destination {
    companion object {
        @JvmField val classMarker = 0
    }
}
open class ComposableDestination : Destination()

/** `NavBackStackEntry`'s destination. */
abstract class BackStackEntry(@JvmField val destination: Destination)

object HierarchyUtil {
    /** `NavDestination.hierarchy`: the destination and the graphs above it; the stand-in's graph holds routes only. */
    @JvmStatic fun hierarchy(destination: Destination): Sequence<Destination> = sequenceOf(destination)
}

/**
 * NavHost's enter and exit transitions (ModeSelector): `ComposeNavigator` with its pop state, the transition's
 * entries (`Transition.Segment`, `AnimatedContentTransitionScope`), `EnterTransition` and `ExitTransition`.
 * The stand-in host shows the top entry without transitions, so none is asked for.
 */
class NavigatorHost(@JvmField val popState: StateHolder<Any?>)

interface StatePair {
    fun initialEntry(): Any?
    fun targetEntry(): Any?
}
interface TransitionScope : StatePair
interface EnterAnimation
interface ExitAnimation
