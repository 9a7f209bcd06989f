/*
 * Resolves and caches the mappers that turn entity classes into table rows and field types into
 * column values for one Cupboard instance. Each lookup checks the permanent cache first, then asks
 * the registered factories in order and keeps the first non-null result. While a lookup runs, a
 * thread-local in-progress map holds a forwarding proxy for the key. A recursive lookup of the
 * same key on that thread, such as an entity whose field refers back to its own type, therefore
 * gets the proxy instead of recursing forever. The proxy is wired to the real mapper once that
 * mapper is built.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nl.qbusict.cupboard.Cupboard;

public class EntityMapperRegistry {

    //线程独有的内存共享区
    public final ThreadLocal<Map<Type,DelegatingFieldMapper<?>>>typeStack=new ThreadLocal<>();
    /**
     * Same role for entity classes in getEntityMapper; getFieldMapper also reads it to tell
     * whether a registered entity type is still being resolved.
     */
    public final ThreadLocal<Map<Class<?>,EntityTable<?>>>entityStack=new ThreadLocal<>();

    /**
     * Consulted in insertion order, so an earlier resolver takes precedence over a later one for
     * the same type.
     */
    public List<AdapterResolver>typeFactories;
    public List<ServiceCreator>entityFactories;
    public Map<Class<?>,EntityTable<?>>entityMappers;
    public Map<Type,RowMapper<?>>fieldMappers;
    public Cupboard context;

    public EntityMapperRegistry(Cupboard context)
    {
        this.typeFactories=new ArrayList<>(256);
        this.entityFactories=new ArrayList<>(64);
        this.entityMappers=new HashMap<Class<?>, EntityTable<?>>(128);
        this.fieldMappers=new HashMap<Type, RowMapper<?>>(128);
        this.context=context;
        // Both lists start empty, so these two calls supply the default factories.
        registerEntityFactories();
        registerTypeFactories();
    }

    public final void registerEntityFactories()
    {
        entityFactories.add(new ServiceCreator() {
            @Override
            public <T> EntityTable<T>createService(final Cupboard ctx,final Class<T> clazz)
            {
                // A constructor call never yields null, so this factory accepts any class handed
                // to it.
                return new DefaultEntityTable<>(ctx,clazz);
            }
        });
    }

    public final void registerTypeFactories()
    {
        // Order matters: DbTypeConverters is tried before CustomTypeResolver, and
        // EntityReferenceResolver is asked only when neither of them returns a mapper.
        typeFactories.add(new DbTypeConverters());
        typeFactories.add(new CustomTypeResolver());
        typeFactories.add(new EntityReferenceResolver());
    }

    public <T> EntityTable<T>getEntityMapper(Class<T>clazz) throws IllegalArgumentException
    {
        EntityTable<T>cachedMapper=(EntityTable<T>)entityMappers.get(clazz);
        if(cachedMapper!=null)
        {
            return cachedMapper;
        }

        // The call that creates the per-thread map owns it and removes it in the finally block, so
        // nested calls share the same map and it disappears when the outermost call returns.
        Map<Class<?>,EntityTable<?>>bucket=entityStack.get();
        boolean responsibleForBucket=false;
        if(bucket==null)
        {
            bucket=new HashMap<Class<?>,EntityTable<?>>(16);
            entityStack.set(bucket);
            responsibleForBucket=true;
        }

        // A proxy here means this class is already being resolved further up the same thread's
        // stack. Returning it breaks the cycle, and it forwards calls once the outer lookup sets
        // its delegate.
        DelegatingEntityMapper <T>delegate=(DelegatingEntityMapper<T>)bucket.get(clazz);
        if(delegate!=null)
        {
            return delegate;
        }

        try{
            delegate=new DelegatingEntityMapper<T>();
            bucket.put(clazz,delegate);

            // The first non-null mapper wins: it is wired into the proxy, cached permanently and
            // returned.
            for (ServiceCreator creator : entityFactories)
            {
                cachedMapper=creator.createService(this.context,clazz);
                if(cachedMapper!=null)
                {
                    delegate.setDelegate(cachedMapper);
                    entityMappers.put(clazz,cachedMapper);
                    return cachedMapper;
                }
            }
            throw new IllegalArgumentException("Cannot convert entity of type "+clazz);

        } finally {
            // Runs on success and on failure, so a failed lookup leaves behind no unwired proxy
            // for later calls to pick up.
            bucket.remove(clazz);
            if(responsibleForBucket)
            {
                entityStack.remove();
            }
        }
    }

    public <T> RowMapper<T>getFieldMapper(Type type) throws  IllegalArgumentException
    {
        RowMapper<T>cachedMapper=(RowMapper<T>)fieldMappers.get(type);
        if(cachedMapper!=null)
        {
            return cachedMapper;
        }

        Map<Type,DelegatingFieldMapper<?>>bucket=typeStack.get();
        boolean responsibleForBucket=false;
        if (bucket ==null)
        {
            bucket =new HashMap<Type,DelegatingFieldMapper<?>>(16);
            typeStack.set(bucket);
            responsibleForBucket=true;
        }

        // A proxy found here is normally returned to break a cycle. The exception is a registered
        // entity class that is also being resolved in entityStack; for that type a fresh mapper is
        // resolved, and it replaces the in-progress entry.
        DelegatingFieldMapper<T>delegate=(DelegatingFieldMapper<T>) bucket.get(type);
        if(delegate!=null)
        {
            Map<Class<?>,EntityTable<?>>entityBucket=entityStack.get();
            if(!(type instanceof Class<?>)||! context.isRegisteredEntity((Class<?>) type)||!entityBucket.containsKey(type))
            {
                return delegate;
            }

        }

        try {
            delegate=new DelegatingFieldMapper<T>();
            bucket.put(type,delegate);
            // If no resolver claims the type, an IllegalArgumentException follows, and the finally
            // block still clears the in-progress entry.
            for(AdapterResolver resolver:typeFactories)
            {
                cachedMapper=(RowMapper<T>)resolver.resolveAdapter(context,type);
                if (cachedMapper!=null)
                {
                    delegate.setDelegate(cachedMapper);
                    fieldMappers.put(type,cachedMapper);
                    return cachedMapper;
                }
            }
            throw new IllegalArgumentException("Cannot convert field of type"+type);

        }finally {
            bucket.remove(type);
            if(responsibleForBucket)
            {
                typeStack.remove();
            }
        }
    }

    /**
     * Copies only the factory lists from other, so custom factories carry over while both caches
     * start empty and mappers are rebuilt against the new context.
     */
    public EntityMapperRegistry(EntityMapperRegistry other,Cupboard context)
    {
        this.typeFactories=new ArrayList<>(256);
        this.entityFactories=new ArrayList<>(64);
        this.entityMappers=new HashMap<Class<?>, EntityTable<?>>(128);
        this.fieldMappers=new HashMap<Type, RowMapper<?>>(128);
        this.context=context;

        this.typeFactories.addAll(other.typeFactories);
        this.entityFactories.addAll(other.entityFactories);
    }

    /**
     * Forwarding EntityTable handed out during recursive resolution. Every method throws
     * IllegalStateException until setDelegate is called, and setDelegate allows one call only,
     * throwing AssertionError on a second.
     */
    public static class DelegatingEntityMapper<T> implements EntityTable<T>
    {
        public EntityTable<T>delegate;

        public DelegatingEntityMapper() {

        }

        public void setDelegate(final EntityTable<T>impl)
        {
            if(this.delegate!=null)
            {
                throw new AssertionError();
            }
            this.delegate=impl;
        }

        @Override
        public void writeValues(T entity,ContentValues values)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            this.delegate.writeValues(entity,values);
        }

        @Override
        public String getTableName()
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.getTableName();
        }

        @Override
        public T fromCursor(Cursor cursor)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.fromCursor(cursor);
        }

        @Override
        public List<EntityTable.Column>getColumns()
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.getColumns();
        }

        @Override
        public void setId(Long id,T entity)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            this.delegate.setId(id,entity);
        }

        @Override
        public Long getId(T entity)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.getId(entity);
        }
    }

    /**
     * Field-level counterpart with the same rules: calls before setDelegate throw
     * IllegalStateException, and a second setDelegate throws AssertionError.
     */
    public static class DelegatingFieldMapper<T> implements RowMapper<T>
    {
        public RowMapper<T>delegate;

        public DelegatingFieldMapper() {

        }

        public void setDelegate(final RowMapper<T>impl)
        {
            if(this.delegate!=null)
            {
                throw new AssertionError();
            }
            this.delegate=impl;
        }

        @Override
        public void fillValues(T object,String key,ContentValues values)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            this.delegate.fillValues(object,key,values);
        }

        @Override
        public EntityTable.ColumnType getSchema()
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.getSchema();
        }

        @Override
        public T fromCursor(Cursor cursor,int columnIndex)
        {
            if(this.delegate==null)
            {
                throw new IllegalStateException();
            }
            return this.delegate.fromCursor(cursor,columnIndex);
        }
    }
}
