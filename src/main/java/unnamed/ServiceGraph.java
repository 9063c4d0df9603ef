/*
 * Builds a fixed graph of providers once, from an app-level module, a module-level component, a
 * session request and a host, and later assembles an Engine from their values. The constructor
 * wraps the session and host in tagged factories and combines them with the modules' inputs. It
 * wraps most results in Provider2.memoize and groups them into ProviderSets, each made of an
 * element list and a source list. A few intermediate providers (core, tokenCore, aggregate,
 * composite, cacheChain, timeSource) feed many of these sets. The public provider fields are
 * assigned in dependency order, because later factories take them as constructor arguments.
 * createEngine then reads the session, the host and a subset of the providers to fill an
 * EngineConfig and the Engine.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ServiceGraph extends BaseComponent
{

    public final AppModule appComponent;
    
    public final ModuleComponent moduleComponent;
    
    /**
     * Request shared by every RequestFactory built in the constructor and read directly by
     * createEngine for info, target, label and extras.
     */
    public final Request session;
        /**
         * Host shared by every HostFactory and HostPairFactory below; createEngine also reads its
         * settings, state and listenersFor directly.
         */
        public final Host config;
        /**
         * Holds two elements (the core signal and the twice-chained host value) and three sources
         * (the module's two context sources plus the composite/request join). createEngine reads
         * it as a SignalBundle, and contextSignal derives from it for the scope set.
         */
        public final Provider2 contextProvider;
        /**
         * Memoized StateFactories.instance, paired with the app executor under seven different
         * tags (3, 4, 5, 6, 8, 9, 10) for the settings, loader, dispatcher, network, session,
         * auxiliary and header sets. createEngine reads it as the StateStore.
         */
        public final Provider2 timeSource;
        /**
         * Chained from requestState alone. Aggregate takes it as the fifteenth of its sixteen
         * arguments, so it is assigned before aggregate; featureProvider uses it too, and
         * createEngine reads it as SessionState.
         */
        public final Provider2 threadPoolProvider;
        /**
         * Built from the context module, app context, request value, host value and telemetry;
         * cacheChain wraps it, and cacheChain in turn feeds the network, event and session sets.
         */
        public final Provider2 cacheProvider;
            /**
             * Nine elements and three sources; storageProvider takes it as its first argument, so
             * it is assigned first.
             */
            public final Provider2 networkProvider;
            /**
             * Feeds loaderHost, configStorage, dispatcherStorage and featureStorage; createEngine
             * passes its value to config.listenersFor to choose the host listeners.
             */
            public final Provider2 storageProvider;
                /**
                 * Read by createEngine as a HostListener bound to the background executor;
                 * loaderClient also wraps it, so it is assigned before the loader set.
                 */
                public final Provider2 clientProvider;
                /**
                 * Six elements and three sources; reporterProvider derives from it, and
                 * featureProvider takes it directly.
                 */
                public final Provider2 loaderProvider;
        /**
         * Six elements and three sources; of the code here, only featureProvider takes it.
         */
        public final Provider2 settingsProvider;
            /**
             * One element wrapping aggregate plus the module's cookie source; createEngine reads
             * it as a Recorder.
             */
            public final Provider2 cookieProvider;
            /**
             * Wraps a single element derived from the storage input paired with the request value,
             * plus the module's token source.
             */
            public final Provider2 tokenProvider;
            /**
             * One timed element plus the module's header source; featureProvider takes it as an
             * argument.
             */
            public final Provider2 headerProvider;
            /**
             * Nine elements and four sources; createEngine reads it as an EventBundle.
             */
            public final Provider2 eventProvider;
            /**
             * Derived from loaderProvider with tag 12. createEngine reads it as DerivedState, and
             * it also becomes the first session element.
             */
            public final Provider2 reporterProvider;
            /**
             * Five elements and two sources; scopeProvider and featureProvider both take it, so it
             * is assigned before them.
             */
            public final Provider2 sessionProvider;
            /**
             * Has no elements, only the module's listener source.
             */
            public final Provider2 listenerProvider;
            /**
             * One element from tokenCore and one source from storageProvider.
             */
            public final Provider2 configProvider;
            /**
             * Pairs the context module with the module's state input. createEngine reads it as a
             * ContextListener on the background executor, and it also feeds the dispatcher and
             * scope sets.
             */
            public final Provider2 handlerProvider;
            /**
             * Combines the dispatcher set, a token-only set and the clock; createEngine reads it
             * as a TaskTracker.
             */
            public final Provider2 dispatcherProvider;
            /**
             * Joins sessionProvider with a set built from the context signal and the handler.
             */
            public final Provider2 scopeProvider;
            /**
             * Root factory taking twenty-two inputs, five of them public providers above, so it is
             * the last field assigned.
             */
            public final Provider2 featureProvider;
        
    public ServiceGraph(
        final AppModule appComponent, final ModuleComponent moduleComponent, final Request session, 
        final Host config) 
    {
        // Every statement below only creates factories or providers and collects them into lists.
        // Order matters only where a later factory takes an earlier local or field as an argument.
        // Reading a blank final field through this before it is assigned is a compile error, so
        // the field assignments cannot move past their first readers.
        super((byte)0xf);
        this.appComponent = appComponent;
        this.moduleComponent = moduleComponent;
        this.session = session;
        this.config = config;
        // The same session appears under tags 0 and 3, and the host under tag 2. These plain
        // factories are not memoized and are passed as inputs all through the graph; tags 1 and 2
        // of the session and tags 0 and 1 of the host are created further down.
        final RequestFactory requestValue = new RequestFactory(session, (byte)0);
        final HostFactory hostValue = new HostFactory(config, (byte)2);
        final RequestFactory requestState = new RequestFactory(session, (byte)3);
        final InstanceFactory instanceFactory = appComponent.instanceFactory;
        // core combines seven inputs. It is later wrapped by SingleSourceFactory under tags 9, 8
        // and 10 for the context, network and event elements.
        final Provider2 core = Provider2.memoize(new SevenWayFactory(moduleComponent.androidContextProvider, requestValue,
                hostValue, requestState, appComponent.flagsProvider, appComponent.telemetryProvider,
                appComponent.scopedProvider));
        final Provider2 coreSignal = Provider2.memoize(new SingleSourceFactory(core, (byte)9));
        final Provider2 source = Provider2.memoize(new SourceAdapterFactory(appComponent.sourceInputProvider, (byte)0xc));
        final Provider2 requestAdapter = Provider2.memoize(new RequestAdapterFactory(requestValue, (byte)0));
        // The shared singleton goes into both sharedMetrics and tokenCore.
        final SharedFactory shared = SharedFactories.instance;
        final Provider2 sharedMetrics = Provider2.memoize(new ThreeWayFactory(appComponent.appContext, requestAdapter, shared, (byte)1));
        final Provider2 contextMetrics = Provider2.memoize(new PairFactory(appComponent.contextModule, sharedMetrics, (byte)0));
        final Provider2 joinedMetrics = Provider2.memoize(new JoinFactory(sharedMetrics, source, (byte)3));
        // composite is joined with requestAdapter under tags 5, 4, 7 and 6, giving the context,
        // network, session and feature sources; featureProvider also takes it unjoined.
        final Provider2 composite = Provider2.memoize(new CompositeFactory(source, contextMetrics,
                appComponent.executorProvider, joinedMetrics, appComponent.flagsProvider));
        final Provider2 compositeRequest = Provider2.memoize(new JoinFactory(composite, requestAdapter, (byte)5));
        // The host value is chained twice (tag 15, then 16), and only the second link enters the
        // context elements.
        final ChainFactory hostChain = new ChainFactory(hostValue, (byte)15);
        final ChainFactory hostChainNext = new ChainFactory(hostChain, (byte)16);
        final int capacity = ProviderSet.capacity;
        // Initial capacities equal the final sizes, 2 elements and 3 sources. Adds to the two
        // lists are interleaved, but each list keeps only its own add order: sources are
        // contextSource, contextExtraSource, compositeRequest.
        final List contextElements = new ArrayList<>(2);
        final List contextSources = new ArrayList<>(3);
        contextSources.add(moduleComponent.contextSource);
        contextSources.add(moduleComponent.contextExtraSource);
        contextElements.add(coreSignal);
        contextSources.add(compositeRequest);
        contextElements.add(hostChainNext);
        this.contextProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(contextElements, contextSources), (byte)3));
        // Must be assigned here, before the PairFactory on the next line reads this.timeSource.
        this.timeSource = Provider2.memoize(StateFactories.instance);
        final Provider2 loaderTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)4));
        // Session under tag 2, used by storageState and registryCache.
        final RequestFactory requestCache = new RequestFactory(session, (byte)2);
        final Provider2 contextAdapter = Provider2.memoize(new SourceAdapterFactory(appComponent.contextModule, (byte)24));
        final Provider2 configDefaults = Provider2.memoize(ConfigFactories.instance);
        // configState and configDefaults also go straight into featureProvider, besides feeding
        // storageState.
        final Provider2 configState = Provider2.memoize(new SixWayFactory(appComponent.contextModule, appComponent.configModule,
                contextAdapter, configDefaults, appComponent.configInputProvider, appComponent.clockProvider));
        final Provider2 storageState = Provider2.memoize(new SixWayFactory(appComponent.storageInputProvider,
                appComponent.cacheInputProvider, requestValue, requestCache, configState, moduleComponent.stateInputProvider));
        // Host under tag 1; only aggregate takes it.
        final HostFactory hostInput = new HostFactory(config, (byte)1);
        final Provider2 auxiliaryTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)9));
        final List auxiliaryElements = new ArrayList<>(1);
        final List auxiliarySources = new ArrayList<>(1);
        auxiliarySources.add(moduleComponent.auxiliarySource);
        auxiliaryElements.add(auxiliaryTimed);
        final ProviderSet auxiliarySet = new ProviderSet(auxiliaryElements, auxiliarySources);
        // The one-element, one-source auxiliary set is combined with both request views. The
        // result feeds aggregate and, under tag 13, the network elements.
        final Provider2 auxiliarySignals = Provider2.memoize(new TripleFactory(auxiliarySet, requestValue, requestState, (byte)4));
        this.threadPoolProvider = Provider2.memoize(new ChainFactory(requestState, (byte)9));
        // aggregate is the most widely shared node. It is derived under tags 25 (loader), 27
        // (network), 29 (storage), 24 (settings), 28 (event) and 26 (dispatcher), and wrapped
        // under tag 0 for the cookie set.
        final Provider2 aggregate = Provider2.memoize(new AggregateFactory(appComponent.contextModule,
                appComponent.executorProvider, appComponent.clockProvider, requestState, requestValue,
                moduleComponent.metricsInputProvider, storageState, hostInput, hostValue,
                appComponent.networkInputProvider, moduleComponent.networkInputProvider,
                moduleComponent.stateInputProvider, moduleComponent.feature, auxiliarySignals,
                this.threadPoolProvider, moduleComponent.providerSet));
        // DerivedFactory and SingleSourceFactory values that are not passed through memoize go
        // into their sets as raw factories.
        final DerivedFactory loaderAggregate = new DerivedFactory(aggregate, (byte)25);
        final Provider2 requestSettings = Provider2.memoize(new RequestPairFactory(requestValue, appComponent.settingsModule, (byte)0));
        final SingleSourceFactory loaderSettings = new SingleSourceFactory(requestSettings, (byte)13);
        // tokenCore is wrapped under tags 7, 3, 6, 5 and 1 for the network, storage, settings,
        // config and dispatcher sets.
        final Provider2 tokenCore = Provider2.memoize(new SevenWayFactory(appComponent.contextModule,
                appComponent.tokenInputProvider, appComponent.telemetryProvider, requestState, requestValue,
                appComponent.sessionInputProvider, shared));
        final Provider2 networkToken = Provider2.memoize(new SingleSourceFactory(tokenCore, (byte)7));
        final Provider2 networkCore = Provider2.memoize(new SingleSourceFactory(core, (byte)8));
        final Provider2 networkTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)6));
        final Provider2 networkModuleInput = Provider2.memoize(new SourceAdapterFactory(moduleComponent.moduleInputProvider, (byte)14));
        final DerivedFactory networkSignals = new DerivedFactory(auxiliarySignals, (byte)13);
        final DerivedFactory networkAggregate = new DerivedFactory(aggregate, (byte)27);
        final Provider2 networkComposite = Provider2.memoize(new JoinFactory(composite, requestAdapter, (byte)4));
        // Assigned before cacheChain, which takes this.cacheProvider as its fifth argument.
        this.cacheProvider = Provider2.memoize(new FiveWayFactory(appComponent.contextModule, appComponent.appContext,
                requestValue, hostValue, appComponent.telemetryProvider, (byte)9));
        final Provider2 cacheChain = Provider2.memoize(new FiveWayFactory(appComponent.contextModule, hostValue,
                requestValue, appComponent.appContext, this.cacheProvider, (byte)4));
        final SingleSourceFactory networkCache = new SingleSourceFactory(cacheChain, (byte)21);
        // Capacities match the final counts of 9 elements and 3 sources.
        final List networkElements = new ArrayList<>(9);
        final List networkSources = new ArrayList<>(3);
        networkElements.add(moduleComponent.networkElement);
        networkElements.add(moduleComponent.networkExtraElement);
        networkSources.add(moduleComponent.networkSource);
        networkSources.add(moduleComponent.networkExtraSource);
        networkElements.add(networkToken);
        networkElements.add(networkCore);
        networkElements.add(networkTimed);
        networkElements.add(networkModuleInput);
        networkElements.add(networkSignals);
        networkElements.add(networkAggregate);
        networkSources.add(networkComposite);
        networkElements.add(networkCache);
        this.networkProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(networkElements, networkSources), (byte)2));
        // Session under tag 1, used only by storageProvider.
        final RequestFactory requestInput = new RequestFactory(session, (byte)1);
        final Provider2 storageToken = Provider2.memoize(new SingleSourceFactory(tokenCore, (byte)3));
        final DerivedFactory storageAggregate = new DerivedFactory(aggregate, (byte)29);
        final List storageElements = new ArrayList<>(2);
        final List storageSources = new ArrayList<>(1);
        storageSources.add(moduleComponent.storageSource);
        storageElements.add(storageToken);
        storageElements.add(storageAggregate);
        final Provider2 storageSet = Provider2.memoize(new ProviderSetFactory(new ProviderSet(storageElements, storageSources), (byte)10));
        // Five-argument form with no tag byte. It needs networkProvider, assigned above, and it
        // must precede loaderHost and the config, dispatcher and feature storage wrappers.
        this.storageProvider = Provider2.memoize(new FiveWayFactory(this.networkProvider, requestValue,
                appComponent.clockProvider, requestInput, storageSet));
        final HostPairFactory loaderHost = new HostPairFactory(config, this.storageProvider, (byte)12);
        final ContextPairFactory contextSettings = new ContextPairFactory(appComponent.contextModule, moduleComponent.settings, (byte)2);
        final HostFactory hostDefault = new HostFactory(config, (byte)0);
        this.clientProvider = Provider2.memoize(new SixWayFactory(contextSettings, appComponent.contextModule,
                appComponent.listenerInputProvider, hostDefault, InstanceFactories.instance, requestValue));
        final SingleSourceFactory loaderClient = new SingleSourceFactory(this.clientProvider, (byte)27);
        // Six elements and three sources, the two module elements and two module sources first.
        final List loaderElements = new ArrayList<>(6);
        final List loaderSources = new ArrayList<>(3);
        loaderElements.add(moduleComponent.loaderElement);
        loaderSources.add(moduleComponent.loaderSource);
        loaderSources.add(moduleComponent.loaderExtraSource);
        loaderElements.add(moduleComponent.loaderExtraElement);
        loaderElements.add(loaderTimed);
        loaderElements.add(loaderAggregate);
        loaderElements.add(loaderSettings);
        loaderSources.add(loaderHost);
        loaderElements.add(loaderClient);
        this.loaderProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(loaderElements, loaderSources), (byte)4));
        final Provider2 settingsToken = Provider2.memoize(new SingleSourceFactory(tokenCore, (byte)6));
        final Provider2 settingsTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)3));
        final Provider2 preferenceSettings = Provider2.memoize(new ContextPairFactory(appComponent.preferenceInputProvider,
                moduleComponent.settings, (byte)1));
        final Provider2 settingsPreference = Provider2.memoize(new SingleSourceFactory(preferenceSettings, (byte)4));
        final DerivedFactory settingsAggregate = new DerivedFactory(aggregate, (byte)24);
        // Registry input paired with the tag-2 session. The settings set wraps it under tag 19 and
        // the session set under tag 20.
        final Provider2 registryCache = Provider2.memoize(new HostPairFactory(appComponent.registryInputProvider, requestCache, (byte)11));
        final SingleSourceFactory settingsRegistry = new SingleSourceFactory(registryCache, (byte)19);
        // Six elements and three sources; the only source added here is the preference pairing
        // wrapped under tag 4.
        final List settingsElements = new ArrayList<>(6);
        final List settingsSources = new ArrayList<>(3);
        settingsElements.add(moduleComponent.settingsElement);
        settingsElements.add(moduleComponent.settingsExtraElement);
        settingsSources.add(moduleComponent.settingsSource);
        settingsSources.add(moduleComponent.settingsExtraSource);
        settingsElements.add(settingsToken);
        settingsElements.add(settingsTimed);
        settingsSources.add(settingsPreference);
        settingsElements.add(settingsAggregate);
        settingsElements.add(settingsRegistry);
        this.settingsProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(settingsElements, settingsSources), (byte)0));
        // The cookie set's only element is aggregate wrapped under tag 0.
        final SingleSourceFactory cookieAggregate = new SingleSourceFactory(aggregate, (byte)0);
        final List cookieElements = new ArrayList<>(1);
        final List cookieSources = new ArrayList<>(1);
        cookieSources.add(moduleComponent.cookieSource);
        cookieElements.add(cookieAggregate);
        this.cookieProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(cookieElements, cookieSources), (byte)19));
        final Provider2 requestStorage = Provider2.memoize(new RequestPairFactory(requestValue, appComponent.storageInputProvider, (byte)1));
        final DerivedFactory tokenStorage = new DerivedFactory(requestStorage, (byte)23);
        final List tokenElements = new ArrayList<>(1);
        final List tokenSources = new ArrayList<>(1);
        tokenSources.add(moduleComponent.tokenSource);
        tokenElements.add(tokenStorage);
        this.tokenProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(tokenElements, tokenSources), (byte)21));
        final Provider2 headerTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)10));
        final List headerElements = new ArrayList<>(1);
        final List headerSources = new ArrayList<>(1);
        headerSources.add(moduleComponent.headerSource);
        headerElements.add(headerTimed);
        this.headerProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(headerElements, headerSources), (byte)20));
        final Provider2 eventCore = Provider2.memoize(new SingleSourceFactory(core, (byte)10));
        final DerivedFactory eventAggregate = new DerivedFactory(aggregate, (byte)28);
        final SingleSourceFactory eventCache = new SingleSourceFactory(cacheChain, (byte)22);
        // Not memoized; it becomes the last of the nine event elements.
        final FourWayFactory eventContext = new FourWayFactory(moduleComponent.androidContextProvider,
                appComponent.appContext, requestValue, moduleComponent.settings);
        // Final counts are 9 elements and 4 sources. The five module elements come first, then
        // core, aggregate, cache and context.
        final List eventElements = new ArrayList<>(9);
        final List eventSources = new ArrayList<>(4);
        eventElements.add(moduleComponent.eventElement);
        eventSources.add(moduleComponent.eventSource);
        eventElements.add(moduleComponent.eventExtraElement);
        eventElements.add(moduleComponent.eventOptionalElement);
        eventSources.add(moduleComponent.eventExtraSource);
        eventSources.add(moduleComponent.eventOptionalSource);
        eventSources.add(moduleComponent.eventLateSource);
        eventElements.add(moduleComponent.eventLateElement);
        eventElements.add(moduleComponent.eventFinalElement);
        eventElements.add(eventCore);
        eventElements.add(eventAggregate);
        eventElements.add(eventCache);
        eventElements.add(eventContext);
        this.eventProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(eventElements, eventSources), (byte)5));
        // Needs loaderProvider, assigned above; sessionDerived wraps it next.
        this.reporterProvider = Provider2.memoize(new DerivedFactory(this.loaderProvider, (byte)12));
        final SingleSourceFactory sessionDerived = new SingleSourceFactory(this.reporterProvider, (byte)2);
        final Provider2 sessionTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)8));
        final Provider2 sessionComposite = Provider2.memoize(new JoinFactory(composite, requestAdapter, (byte)7));
        final SingleSourceFactory sessionCache = new SingleSourceFactory(cacheChain, (byte)23);
        final SingleSourceFactory sessionRegistry = new SingleSourceFactory(registryCache, (byte)20);
        // requestFlags feeds the session set under tag 26 and goes directly into featureProvider.
        final Provider2 requestFlags = Provider2.memoize(new SixWayFactory(requestState, requestValue,
                appComponent.flagsProvider, appComponent.telemetryProvider, appComponent.clockProvider,
                appComponent.storageInputProvider));
        final SingleSourceFactory sessionFlags = new SingleSourceFactory(requestFlags, (byte)26);
        final List sessionElements = new ArrayList<>(5);
        final List sessionSources = new ArrayList<>(2);
        sessionSources.add(moduleComponent.sessionSource);
        sessionElements.add(sessionDerived);
        sessionElements.add(sessionTimed);
        sessionSources.add(sessionComposite);
        sessionElements.add(sessionCache);
        sessionElements.add(sessionRegistry);
        sessionElements.add(sessionFlags);
        this.sessionProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(sessionElements, sessionSources), (byte)9));
        // Collections.EMPTY_LIST is the shared immutable empty list, so this set has sources only.
        final List listenerElements = Collections.EMPTY_LIST;
        final List listenerSources = new ArrayList<>(1);
        listenerSources.add(moduleComponent.listenerSource);
        this.listenerProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(listenerElements, listenerSources), (byte)24));
        final Provider2 configToken = Provider2.memoize(new SingleSourceFactory(tokenCore, (byte)5));
        final SingleSourceFactory configStorage = new SingleSourceFactory(this.storageProvider, (byte)18);
        final List configElements = new ArrayList<>(1);
        final List configSources = new ArrayList<>(1);
        configElements.add(configToken);
        configSources.add(configStorage);
        this.configProvider = Provider2.memoize(new ProviderSetFactory(new ProviderSet(configElements, configSources), (byte)13));
        final Provider2 dispatcherTimed = Provider2.memoize(new PairFactory(this.timeSource, appComponent.executorProvider, (byte)5));
        final DerivedFactory dispatcherAggregate = new DerivedFactory(aggregate, (byte)26);
        final SingleSourceFactory dispatcherStorage = new SingleSourceFactory(this.storageProvider, (byte)15);
        // Assigned before dispatcherHandler and scopeHandler wrap it under tags 16 and 17.
        this.handlerProvider = Provider2.memoize(new ContextPairFactory(appComponent.contextModule,
                moduleComponent.stateInputProvider, (byte)12));
        final SingleSourceFactory dispatcherHandler = new SingleSourceFactory(this.handlerProvider, (byte)16);
        final List dispatcherElements = new ArrayList<>(3);
        final List dispatcherSources = new ArrayList<>(2);
        dispatcherSources.add(moduleComponent.dispatcherSource);
        dispatcherElements.add(dispatcherTimed);
        dispatcherElements.add(dispatcherAggregate);
        dispatcherSources.add(dispatcherStorage);
        dispatcherElements.add(dispatcherHandler);
        // Three elements and two sources. This set is not memoized and only becomes part of
        // dispatcherProvider.
        final ProviderSetFactory dispatcherSet = new ProviderSetFactory(new ProviderSet(dispatcherElements, dispatcherSources), (byte)1);
        final Provider2 dispatcherToken = Provider2.memoize(new SingleSourceFactory(tokenCore, (byte)1));
        final List dispatcherTokenElements = new ArrayList<>(1);
        // The token set has one element and the immutable empty list for sources.
        final List dispatcherTokenSources = Collections.EMPTY_LIST;
        dispatcherTokenElements.add(dispatcherToken);
        final ProviderSet dispatcherTokenSet = new ProviderSet(dispatcherTokenElements, dispatcherTokenSources);
        this.dispatcherProvider = Provider2.memoize(new TripleFactory(dispatcherSet, dispatcherTokenSet,
                appComponent.clockProvider, (byte)3));
        // Derived from contextProvider; it becomes the scope set's only source.
        final Provider2 contextSignal = Provider2.memoize(new SignalFactory(this.contextProvider, (byte)0));
        final SingleSourceFactory scopeSignal = new SingleSourceFactory(contextSignal, (byte)28);
        final SingleSourceFactory scopeHandler = new SingleSourceFactory(this.handlerProvider, (byte)17);
        final List scopeElements = new ArrayList<>(1);
        final List scopeSources = new ArrayList<>(1);
        scopeSources.add(scopeSignal);
        scopeElements.add(scopeHandler);
        final Provider2 scopeSet = Provider2.memoize(new ProviderSetFactory(new ProviderSet(scopeElements, scopeSources), (byte)18));
        // Needs sessionProvider, assigned above.
        this.scopeProvider = Provider2.memoize(new JoinFactory(this.sessionProvider, scopeSet, (byte)8));
        final Provider2 featureComposite = Provider2.memoize(new JoinFactory(composite, requestAdapter, (byte)6));
        final SingleSourceFactory featureStorage = new SingleSourceFactory(this.storageProvider, (byte)25);
        // The feature set has no elements and three sources: the module's source, the composite
        // join under tag 6 and storage under tag 25.
        final List featureElements = Collections.EMPTY_LIST;
        final List featureSources = new ArrayList<>(3);
        featureSources.add(moduleComponent.featureSource);
        featureSources.add(featureComposite);
        featureSources.add(featureStorage);
        final ProviderSet featureProviderSet = new ProviderSet(featureElements, featureSources);
        final Provider2 featureSet = Provider2.memoize(new TripleFactory(moduleComponent.androidContextProvider,
                featureProviderSet, requestValue, (byte)5));
        // featureContext goes into featureProvider both directly and paired with the Android
        // context provider.
        final Provider2 featureContext = Provider2.memoize(new TripleFactory(moduleComponent.androidContextProvider,
                appComponent.appContext, requestValue, (byte)2));
        final Provider2 featureContextPair = Provider2.memoize(new PairFactory(moduleComponent.androidContextProvider,
                featureContext, (byte)2));
        final HostPairFactory featureHost = new HostPairFactory(config, appComponent.executorProvider, (byte)13);
        final List featureHostElements = new ArrayList<>(1);
        final List featureHostSources = new ArrayList<>(1);
        featureHostSources.add(moduleComponent.featureExtraSource);
        featureHostElements.add(featureHost);
        final Provider2 featureHostSet = Provider2.memoize(new ProviderSetFactory(new ProviderSet(featureHostElements,
                featureHostSources), (byte)12));
        // Every argument is a field or local built above, which is why this comes last.
        this.featureProvider = Provider2.memoize(new RootFactory(this.settingsProvider, this.loaderProvider,
                moduleComponent.featureInput, this.sessionProvider, moduleComponent.featureExtraInput,
                appComponent.executorProvider, featureSet, composite, featureContextPair, featureContext,
                appComponent.networkInputProvider, featureHostSet, appComponent.sessionInputProvider,
                appComponent.storageInputProvider, appComponent.telemetryProvider, this.headerProvider, configState,
                configDefaults, appComponent.reportSinkProvider, requestFlags, this.threadPoolProvider,
                appComponent.scopedProvider));
    }
    
    /**
     * Builds new headers, configs, listener groups and an Engine on each call, filling them from
     * provider get() results and direct session, host and module fields. Each provider result is
     * cast to the type the Engine needs, so a provider yielding another type fails here with
     * ClassCastException.
     */
    public final Engine createEngine() {
        final Request session = this.session;
        final RequestInfo info = (RequestInfo) session.info;
        // info and target pass through Checks.notNull before they are used in RequestHeaders and
        // EngineConfig.
        Checks.notNull(info);
        final RequestTarget target = (RequestTarget) session.target;
        Checks.notNull(target);
        final SignalBundle signals = (SignalBundle) this.contextProvider.get();
        final EventBundle events = (EventBundle) this.eventProvider.get();
        final ModuleComponent moduleComponent = this.moduleComponent;
        final AppMetadata metadata = moduleComponent.config.metadata;
        final String label = (String) session.label;
        final ClientInfo clientInfo = (ClientInfo) moduleComponent.clientInfoProvider.get();
        final RequestExtras extras = session.extras();
        final String identifier = (String) moduleComponent.identifierProvider.get();
        // Headers come from the session's target, label and extras, plus the module's client info
        // and identifier.
        final RequestHeaders headers = new RequestHeaders(target, label, clientInfo, extras, identifier);
        final StateStore stateStore = (StateStore) this.timeSource.get();
        final ModuleConfig moduleConfig = moduleComponent.config;
        // Size hint 2. The module's base listeners go in first, then one binding of the display
        // metrics to the caller executor.
        final FrozenSetBuilder listenerBuilder = FrozenSet.builder(2);
        listenerBuilder.addAll(moduleConfig.baseListeners);
        final DisplayMetricsHolder displayMetrics = (DisplayMetricsHolder) moduleComponent.displayMetricsProvider.get();
        final TaskExecutor callerExecutor = TaskExecutors.callerExecutor;
        Checks.notNull(callerExecutor);
        listenerBuilder.add(new ListenerBinding(displayMetrics, callerExecutor));
        final FrozenSet listeners = listenerBuilder.build();
        final ListenerGroup listenerGroup = new ListenerGroup(listeners);
        final Recorder recorder = (Recorder) this.cookieProvider.get();
        final SessionState sessionState = (SessionState) this.threadPoolProvider.get();
        final AppModule appComponent = this.appComponent;
        final ReportSink reportSink = (ReportSink) appComponent.reportSinkProvider.get();
        // Eleven arguments, in the order the constructor takes them; the listener group and state
        // store come from this call.
        final EngineConfig engineConfig = new EngineConfig(info, target, signals, events, metadata, headers, stateStore,
                listenerGroup, recorder, sessionState, reportSink);
        final Context context = (Context) moduleComponent.androidContextProvider.get();
        final Host config = this.config;
        final HostSettings hostSettings = (HostSettings) config.settings;
        // Size hint 3. The host's listeners for the current storageProvider value come first, then
        // the client and context listeners, both bound to the background executor.
        final FrozenSetBuilder hostListenerBuilder = FrozenSet.builder(3);
        // The listeners depend on the storageProvider value; the set is checked with
        // Checks.notNull before addAll.
        final Set hostListeners = config.listenersFor((HostConfig) this.storageProvider.get());
        Checks.notNull(hostListeners);
        hostListenerBuilder.addAll(hostListeners);
        final HostListener hostListener = (HostListener) this.clientProvider.get();
        final TaskExecutor backgroundExecutor = TaskExecutors.backgroundExecutor;
        hostListenerBuilder.add(new ListenerBinding(hostListener, backgroundExecutor));
        final ContextListener contextListener = (ContextListener) this.handlerProvider.get();
        hostListenerBuilder.add(new ListenerBinding(contextListener, backgroundExecutor));
        final FrozenSet hostListenerSet = hostListenerBuilder.build();
        final ListenerRegistry listenerRegistry = new ListenerRegistry(hostListenerSet);
        final HostState hostState = (HostState) config.state;
        final DerivedState derivedState = (DerivedState) this.reporterProvider.get();
        final AppService appService = (AppService) appComponent.appServiceProvider.get();
        final TaskTracker taskTracker = (TaskTracker) this.dispatcherProvider.get();
        // Only the holder's value field is passed on, not the holder.
        final SettingsSnapshot settingsSnapshot = ((SettingsHolder) appComponent.settingsHolderProvider.get()).value;
        final Telemetry telemetry = (Telemetry) appComponent.telemetryProvider.get();
        return new Engine(engineConfig, context, hostSettings, listenerRegistry, hostState, derivedState, appService,
                taskTracker, settingsSnapshot, telemetry);
    }
}
